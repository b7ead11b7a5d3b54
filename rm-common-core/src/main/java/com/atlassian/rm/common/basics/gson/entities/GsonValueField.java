package com.atlassian.rm.common.basics.gson.entities;

import com.atlassian.rm.common.basics.ValueField;
import com.atlassian.rm.common.basics.gson.adapter.GsonValueFieldTypeAdapterFactory;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.google.common.base.Optional;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * The Gson form of a {@link ValueField}, used as a field of a Gson entity: a defined value is written as the bare
 * value, a defined null as null, and an undefined field is left out.
 */
@JsonAdapter(value = GsonValueFieldTypeAdapterFactory.class, nullSafe = false)
public class GsonValueField<T>
{
    private final T value;
    private final boolean defined;

    public GsonValueField(T value, boolean defined)
    {
        this.value = value;
        this.defined = defined;
    }

    public T getValue()
    {
        return value;
    }

    public boolean isDefined()
    {
        return defined;
    }

    public ValueField<T> toCoreEntity() throws DataValidationException
    {
        return defined ? ValueField.createDefined(Optional.fromNullable(value)) : ValueField.<T>createUndefined();
    }

    public static <T> GsonValueField<T> fromCoreEntity(ValueField<T> coreEntity)
    {
        return new GsonValueField<>(coreEntity.getValue().orNull(), coreEntity.isDefined());
    }

    /**
     * Keeps the first element of a defined collection; an empty one gives a defined null.
     */
    public static <T> GsonValueField<T> singleValueFromCollectionCoreEntity(ValueField<? extends List<T>> coreEntity)
    {
        if (!coreEntity.isDefined())
        {
            return new GsonValueField<>(null, false);
        }
        final List<T> values = coreEntity.getValue().get();
        return new GsonValueField<>(values.isEmpty() ? null : values.get(0), true);
    }
}
