/*
 * Wraps one Gson instance that reads and writes only @Expose fields and routes GsonValueField
 * fields through GsonValueFieldTypeAdapterFactory; all four methods delegate to it.
 */
package com.atlassian.rm.common.basics.gson;

import com.atlassian.rm.common.basics.gson.adapter.GsonValueFieldTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Transforms Gson entities from and to JSON. Only fields annotated with {@code @Expose} are read and written.
 */
public class GsonJsonTransformer
{
    private final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapterFactory(new GsonValueFieldTypeAdapterFactory())
            .create();

    public <T> T fromJson(String json, Class<T> type)
    {
        return gson.fromJson(json, type);
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as a list of entities keep their
     * element type.
     */
    public <T> T fromJson(Reader reader, Type type)
    {
        return gson.fromJson(reader, type);
    }

    public String toJson(Object object)
    {
        return gson.toJson(object);
    }

    /**
     * Writes with the given declared type instead of the object's runtime class, which matters for
     * generic objects.
     */
    public void toJson(Object object, Type type, Writer writer)
    {
        gson.toJson(object, type, writer);
    }
}
