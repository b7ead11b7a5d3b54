/*
 * Tests the OptionalUtils conversions on Guava Optional. A present Long becomes its decimal text,
 * and both an absent Optional and a null reference give an absent result, for transformToString
 * and for the generic transform alike.
 */
package com.atlassian.rm.common.core;

import com.google.common.base.Optional;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OptionalUtilsTest
{

    @Test
    public void testConvertLongToString()
    {
        Optional<String> result = OptionalUtils.transformToString(Optional.of(12L));
        assertEquals("12", result.get());
    }

    @Test
    public void testConvertToStringAbsent()
    {
        Optional<String> result = OptionalUtils.transformToString(Optional.<Long>absent());
        assertFalse(result.isPresent());
    }

    @Test
    public void testConvertAbsent()
    {
        // The function would return an empty string, yet the result must be absent, so no value is
        // produced for absent input.
        Optional<String> result = OptionalUtils.transform(Optional.absent(), input -> {
            return "";
        });
        assertFalse(result.isPresent());
    }

    @Test
    public void testConvertToStringNull()
    {
        // A null reference in place of an Optional is treated like absent instead of throwing.
        Optional<String> result = OptionalUtils.transformToString(null);
        assertFalse(result.isPresent());
    }

    @Test
    public void testConvertNull()
    {
        Optional<String> result = OptionalUtils.transform(null, input -> {
            return "";
        });
        assertFalse(result.isPresent());
    }

}
