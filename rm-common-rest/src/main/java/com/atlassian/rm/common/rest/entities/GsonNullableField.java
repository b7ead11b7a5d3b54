package com.atlassian.rm.common.rest.entities;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.core.NullableField;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * Represents a gson object that describes the new value for a field, or that the field should be left unchanged. In a
 * gson entity, the field would have the following states:
 * <ul>
 *     <li>Not set - <code>{}</code> - the field will be {@code null}, so callers should leave this field
 *     unchanged.</li>
 *     <li>Set to null - <code>{field:{value:null}}</code> - the value will be {@code Optional.fromNullable(null)}, so
 *     callers should take that to mean that the field should be set to null.</li>
 *     <li>Set to a value - <code>{field:{value:2}}</code> - the value will be {@code Optional.of(2)}, so callers
 *     should take that to mean that the field should be set to that value.</li>
 * </ul>
 */
public class GsonNullableField<T> implements GsonEntity
{
    /**
     * A null value means "set to null" only when this wrapper object itself exists. A missing
     * wrapper means "leave unchanged".
     */
    @Nullable
    @Expose
    private T value;

    /**
     * Used only by Gson. If the JSON object has no "value" key, value stays null, which reads the
     * same as an explicit null.
     */
    @Deprecated
    private GsonNullableField()
    {
        //Deserialization
    }

    public GsonNullableField(@Nullable T value)
    {
        this.value = value;
    }

    @Nullable
    public T getValue()
    {
        return this.value;
    }

    /**
     * Transforms the given Gson field into a system one. Returns {@code Optional.absent()} if the given field is
     * {@code null}, and {@code Optional.of(...)} if it isn't {@code null}. If the given gson field is not null, then it
     * returns the value of that gson field wrapped in an optional as the inside of {@code Optional.of(...)}.
     *
     * @param gsonField the gson field to transform into a system one.
     * @param <T> the type of field.
     * @return {@code Optional.absent()} if the given field is {@code null}, and {@code Optional.of(...)} if it isn't
     * {@code null}.
     */
    public static <T> Optional<NullableField<T>> toSystemField(@Nullable GsonNullableField<T> gsonField)
    {
        if (gsonField == null)
        {
            return Optional.absent();
        }
        // The outer optional says whether the field was sent, and the inner one holds the value.
        // {} gives absent, {field:{value:null}} gives a NullableField of absent, and
        // {field:{value:2}} gives a NullableField of Optional.of(2).
        return Optional.of(new NullableField<>(Optional.fromNullable(gsonField.getValue())));
    }

    /**
     * Transforms the given gsonField into a system one and wraps it in a double optional to indicate whether the
     * field is present or not. Returns {@code Optional.absent()} if the given field is {@code null}, and
     * {@code Optional.of(...)} if it isn't {@code null}. If the given gson field is not null, then it returns the value
     * of that gson field wrapped in an optional as the inside of {@code Optional.of(...)}.
     *
     * @param gsonField the gson field to transform into a system one.
     * @param <T> the type of field.
     * @return {@code Optional.absent()} if the given field is {@code null}, and {@code Optional.of(...)} if it isn't
     * {@code null}.
     */
    public static <T> Optional<Optional<T>> toDoubleOptional(@Nullable GsonNullableField<T> gsonField)
    {
        if (gsonField == null)
        {
            return Optional.absent();
        }
        // Same three cases as toSystemField, but without the NullableField wrapper.
        return Optional.of(Optional.fromNullable(gsonField.getValue()));
    }

    /**
     * Transforms the given Gson field into a system one, applying the given value transformation. Returns
     * {@code Optional.absent()} if the given field is {@code null}, and {@code Optional.of(...)} if it isn't {@code
     * null}. If the given gson field is not null, then it returns the result of the value transformation applied to the
     * value of that gson field wrapped in an optional as the inside of {@code Optional.of(...)}.
     *
     * @param gsonField the gson field to transform into a system one.
     * @param valueTransformation the transformation to apply to the value.
     * @param <T> the type of the given gson field.
     * @param <U> the transformed type of the new system field.
     * @return {@code Optional.absent()} if the given field is {@code null}, and {@code Optional.of(...)} if it isn't
     * {@code null}.
     */
    public static <T, U> Optional<NullableField<U>> toSystemField(@Nullable GsonNullableField<T> gsonField,
            Function<T, U> valueTransformation)
    {
        if (gsonField == null)
        {
            return Optional.absent();
        }
        // The transformation also runs when the value is null, so it must accept null. A null
        // result becomes an absent inner optional, meaning "set to null".
        return Optional.of(new NullableField<>(Optional.fromNullable(valueTransformation.apply(gsonField.getValue()))));
    }
}
