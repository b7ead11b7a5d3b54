/*
 * Checks how a plain Gson instance writes and reads GsonValueField, using the mocked issue
 * entities as containers. A defined value is written as its value, a defined null as an explicit
 * JSON null, and an undefined field is left out of the object. Reading a present key yields a
 * defined field, even when the key's value is null. A GsonValueField serialized at the top level,
 * outside any entity, is expected to fail.
 */
package com.atlassian.rm.common.rest.adapter;

import com.atlassian.rm.common.basics.gson.adapter.TypeAdapterException;
import com.atlassian.rm.common.basics.gson.entities.GsonValueField;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.junit.MockitoJUnit;

public class GsonValueFieldTypeAdapterTest
{
    /**
     * Shared by every test and built once in setUp before any test runs.
     */
    private static Gson GSON;

    @BeforeClass
    public static void setUp()
    {
        // The builder is left at its defaults and registers no adapter, so the behaviour tested
        // here comes from how Gson resolves adapters for these types. Excluding fields without
        // @Expose is not switched on, so the @Expose markers filter nothing.
        GSON = new GsonBuilder()
                .create();
    }

    @Rule
    public final MethodRule initMockito = MockitoJUnit.rule();

    /**
     * Passes only if toJson throws TypeAdapterException for a GsonValueField that is not inside an
     * entity.
     */
    @Test(expected = TypeAdapterException.class)
    public void testSerialize()
    {
        GsonValueField<String> value = new GsonValueField<>("Foo", true);
        String json = GSON.toJson(value);
        Assert.assertEquals("\"Foo\"", json);
    }

    /**
     * The expected string lists values, originals and id in the order MockedGsonIssue declares
     * those fields, with each nested title reduced to its plain value.
     */
    @Test
    public void testComplexObject()
    {
        MockedGsonIssueDescription description = new MockedGsonIssueDescription(new GsonValueField<String>("Foo", true));
        MockedGsonIssueDescription originalDescription = new MockedGsonIssueDescription(new GsonValueField<String>("Bar", true));
        MockedGsonIssue issue = new MockedGsonIssue("2314", description, originalDescription);
        String json = GSON.toJson(issue);
        Assert.assertEquals("{\"values\":{\"title\":\"Foo\"},\"originals\":{\"title\":\"Bar\"},\"id\":\"2314\"}", json);
    }

    /**
     * Gson leaves out null fields by default, yet a defined null title must still appear as
     * "title":null.
     */
    @Test
    public void testComplexObjectNullValue()
    {
        MockedGsonIssueDescription description = new MockedGsonIssueDescription(new GsonValueField<String>(null, true));
        String json = GSON.toJson(description);
        Assert.assertEquals("{\"title\":null}", json);
    }

    /**
     * An undefined field produces no key at all, so the description serializes to an empty object.
     */
    @Test
    public void testComplexObjectUndefined()
    {
        MockedGsonIssueDescription description = new MockedGsonIssueDescription(new GsonValueField<String>(null, false));
        String json = GSON.toJson(description);
        Assert.assertEquals("{}", json);
    }

    @Test
    public void testDeserializeDefinedValue()
    {
        String inputJson = "{\"title\":\"Foo\"}";
        MockedGsonIssueDescription deserializedDescription = GSON.fromJson(inputJson, MockedGsonIssueDescription.class);
        Assert.assertNotNull(deserializedDescription.getTitle());
        Assert.assertEquals("Foo", deserializedDescription.getTitle().getValue());
        Assert.assertTrue(deserializedDescription.getTitle().isDefined());
    }

    /**
     * A key that is present with a JSON null must become a defined field holding null, not an
     * undefined one.
     */
    @Test
    public void testDeserializeDefinedNull()
    {
        String inputJson = "{\"title\":null}";
        MockedGsonIssueDescription deserializedDescription = GSON.fromJson(inputJson, MockedGsonIssueDescription.class);
        Assert.assertNotNull(deserializedDescription.getTitle());
        Assert.assertNull(deserializedDescription.getTitle().getValue());
        Assert.assertTrue(deserializedDescription.getTitle().isDefined());
    }
}
