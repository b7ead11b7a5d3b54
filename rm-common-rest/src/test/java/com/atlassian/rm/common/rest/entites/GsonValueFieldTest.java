/*
 * Checks the conversions between the core ValueField, which holds a Guava Optional, and the REST
 * GsonValueField, which holds a nullable value and a defined flag. An absent Optional maps to a
 * defined null, and an undefined field maps to a null value with the flag false. Also checks
 * reducing a list-valued field to its first element.
 */
package com.atlassian.rm.common.rest.entites;

import com.atlassian.rm.common.basics.ValueField;
import com.atlassian.rm.common.basics.gson.entities.GsonValueField;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class GsonValueFieldTest
{
    /**
     * createDefined declares DataValidationException, so tests that call it declare it too. The
     * undefined tests show that createUndefined and fromCoreEntity need no such clause.
     */
    @Test
    public void testFromValueFieldDefinedValue() throws DataValidationException
    {
        ValueField<String> coreEntity = ValueField.createDefined(Optional.of("Foo"));
        GsonValueField<String> restEntity = GsonValueField.fromCoreEntity(coreEntity);
        Assert.assertEquals("Foo", restEntity.getValue());
        Assert.assertTrue(restEntity.isDefined());
    }

    /**
     * A defined but absent Optional must stay defined, with getValue returning null.
     */
    @Test
    public void testFromValueFieldDefinedNull() throws DataValidationException
    {
        ValueField<String> coreEntity = ValueField.createDefined(Optional.<String>absent());
        GsonValueField<String> restEntity = GsonValueField.fromCoreEntity(coreEntity);
        Assert.assertNull(restEntity.getValue());
        Assert.assertTrue(restEntity.isDefined());
    }

    /**
     * Both undefined and defined-null give a null value here, so isDefined is the only way to tell
     * them apart.
     */
    @Test
    public void testFromValueFieldUndefined()
    {
        ValueField<String> coreEntity = ValueField.createUndefined();
        GsonValueField<String> restEntity = GsonValueField.fromCoreEntity(coreEntity);
        Assert.assertNull(restEntity.getValue());
        Assert.assertFalse(restEntity.isDefined());
    }

    @Test
    public void testToValueFieldDefinedValue() throws DataValidationException
    {
        GsonValueField<String> restEntity = new GsonValueField<>("Foo", true);
        ValueField<String> coreEntity = restEntity.toCoreEntity();
        Assert.assertEquals("Foo", coreEntity.getValue().get());
        Assert.assertTrue(coreEntity.isDefined());
    }

    /**
     * Going the other way, a null value with the flag true becomes an absent Optional that is
     * still defined.
     */
    @Test
    public void testToValueFieldDefinedNull() throws DataValidationException
    {
        GsonValueField<String> restEntity = new GsonValueField<>(null, true);
        ValueField<String> coreEntity = restEntity.toCoreEntity();
        Assert.assertFalse(coreEntity.getValue().isPresent());
        Assert.assertTrue(coreEntity.isDefined());
    }

    /**
     * Even an undefined REST field yields a non-null Optional from getValue, so isPresent can be
     * called on it safely in this test.
     */
    @Test
    public void testToValueFieldUndefined() throws DataValidationException
    {
        GsonValueField<String> restEntity = new GsonValueField<>(null, false);
        ValueField<String> coreEntity = restEntity.toCoreEntity();
        Assert.assertFalse(coreEntity.getValue().isPresent());
        Assert.assertFalse(coreEntity.isDefined());
    }

    /**
     * An undefined list stays undefined after being reduced to a single value.
     */
    @Test
    public void testSingleValueFromCollectionCoreEntityUndefined()
    {
        ValueField<List<String>> sys = ValueField.createUndefined();
        GsonValueField<String> examinee = GsonValueField.singleValueFromCollectionCoreEntity(sys);
        Assert.assertFalse(examinee.isDefined());
        Assert.assertNull(examinee.getValue());
    }

    /**
     * An empty but defined list gives a defined field with a null value, not an undefined one.
     */
    @Test
    public void testSingleValueFromCollectionCoreEntityEmptyCollection() throws Exception
    {
        ValueField<List<String>> sys = ValueField.createDefined(Lists.<String>newArrayList());
        GsonValueField<String> examinee = GsonValueField.singleValueFromCollectionCoreEntity(sys);
        Assert.assertTrue(examinee.isDefined());
        Assert.assertNull(examinee.getValue());
    }

    @Test
    public void testSingleValueFromCollectionCoreEntitySingleVal() throws Exception
    {
        ValueField<List<String>> sys = ValueField.createDefined(Lists.newArrayList("FOO"));
        GsonValueField<String> examinee = GsonValueField.singleValueFromCollectionCoreEntity(sys);
        Assert.assertTrue(examinee.isDefined());
        Assert.assertEquals("FOO", examinee.getValue());
    }

    /**
     * With three elements only the first, "FOO", is kept; the rest are dropped.
     */
    @Test
    public void testSingleValueFromCollectionCoreEntityMultiVal() throws Exception
    {
        ValueField<List<String>> sys = ValueField.createDefined(Lists.newArrayList("FOO", "BAR", "BUMM"));
        GsonValueField<String> examinee = GsonValueField.singleValueFromCollectionCoreEntity(sys);
        Assert.assertTrue(examinee.isDefined());
        Assert.assertEquals("FOO", examinee.getValue());
    }
}
