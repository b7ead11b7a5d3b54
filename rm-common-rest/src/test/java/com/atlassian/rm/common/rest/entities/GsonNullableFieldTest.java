/*
 * Checks the three states GsonNullableField keeps apart after Gson parsing. A missing field gives
 * an absent optional. An explicit null value gives a present field whose value is absent. A number
 * gives that value.
 */
package com.atlassian.rm.common.rest.entities;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.core.NullableField;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GsonNullableFieldTest
{
    private static final GsonJsonTransformer GSON = new GsonJsonTransformer();

    @Test
    public void testThreeStates()
    {
        assertFalse(toSystemField("{}").isPresent());
        assertFalse(toSystemField("{\"hours\":{\"value\":null}}").get().getValue().isPresent());
        assertEquals(Optional.of(2), toSystemField("{\"hours\":{\"value\":2}}").get().getValue());
    }

    /**
     * Parses the JSON into a holder with the shared transformer and converts its field, which Gson
     * leaves null when the JSON omits it.
     */
    private static Optional<NullableField<Integer>> toSystemField(String json)
    {
        return GsonNullableField.toSystemField(GSON.fromJson(json, GsonHolder.class).hours);
    }

    private static class GsonHolder implements GsonEntity
    {
        @Expose
        private GsonNullableField<Integer> hours;
    }
}
