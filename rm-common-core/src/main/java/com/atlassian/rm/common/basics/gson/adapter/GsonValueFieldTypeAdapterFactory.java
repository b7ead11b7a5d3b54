/*
 * Gson asks create about every type it meets, and only GsonValueField gets an adapter, whose value
 * adapter comes from the field's type argument. On writing, the adapter switches JsonWriter's
 * serializeNulls flag so that undefined fields drop out and defined nulls appear as null. On
 * reading, any value or null present in the JSON becomes a defined field. For a field
 * GsonValueField<String> name, defined "x" gives "name":"x", a defined null gives "name":null, and
 * an undefined field writes nothing.
 */
package com.atlassian.rm.common.basics.gson.adapter;

import com.atlassian.rm.common.basics.gson.entities.GsonValueField;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * (De)serializes a {@link GsonValueField} as its bare value. It is meant for fields of Gson entities, whose declared
 * type names the value type: a bare GsonValueField (as at the top level) has none and is refused.
 */
public class GsonValueFieldTypeAdapterFactory implements TypeAdapterFactory
{
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type)
    {
        // Returning null tells Gson this factory does not handle the type, so Gson goes on to its
        // other factories.
        if (type.getRawType() != GsonValueField.class)
        {
            return null;
        }
        @SuppressWarnings("unchecked")
        final TypeAdapter<T> adapter = (TypeAdapter<T>) new ValueFieldAdapter(gson, type.getType());
        return adapter;
    }

    private static class ValueFieldAdapter extends TypeAdapter<GsonValueField<Object>>
    {
        private final TypeAdapter<Object> valueAdapter;

        @SuppressWarnings("unchecked")
        ValueFieldAdapter(final Gson gson, final Type fieldType)
        {
            // For GsonValueField<String> the value adapter is Gson's String adapter. A raw
            // GsonValueField has no type argument and gets null, which is refused only when the
            // adapter is used.
            this.valueAdapter = fieldType instanceof ParameterizedType
                    ? (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(((ParameterizedType) fieldType).getActualTypeArguments()[0]))
                    : null;
        }

        @Override
        public void write(final JsonWriter out, final GsonValueField<Object> field) throws IOException
        {
            // The check runs before anything else, so even an undefined field of raw type fails.
            checkValueType();
            final boolean serializeNulls = out.getSerializeNulls();
            if (field == null || !field.isDefined())
            {
                // a null without serializeNulls drops the pending property name, so the field is left out
                out.setSerializeNulls(false);
                out.nullValue();
                out.setSerializeNulls(serializeNulls);
            }
            else if (field.getValue() == null)
            {
                // Forcing the flag makes the property name and null be written even though this
                // Gson is built without serializeNulls; the old setting is restored afterwards.
                out.setSerializeNulls(true);
                out.nullValue();
                out.setSerializeNulls(serializeNulls);
            }
            else
            {
                valueAdapter.write(out, field.getValue());
            }
        }

        @Override
        public GsonValueField<Object> read(final JsonReader in) throws IOException
        {
            checkValueType();
            // A property missing from the JSON never reaches read, so the entity's field keeps its
            // initial value. Only an explicit null gives a defined null: {"name":null} gives a
            // defined null, {"name":"x"} gives a defined "x".
            if (in.peek() == JsonToken.NULL)
            {
                in.nextNull();
                return new GsonValueField<>(null, true);
            }
            return new GsonValueField<>(valueAdapter.read(in), true);
        }

        private void checkValueType()
        {
            if (valueAdapter == null)
            {
                throw new TypeAdapterException("A GsonValueField can only be (de)serialized as a field with a declared value type.");
            }
        }
    }
}
