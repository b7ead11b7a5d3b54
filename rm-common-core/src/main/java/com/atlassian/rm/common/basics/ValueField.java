package com.atlassian.rm.common.basics;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.google.common.base.Optional;

/**
 * A field that is either undefined (left unchanged) or defined, with a value or empty.
 */
public class ValueField<T>
{
    private final Optional<T> value;
    private final boolean defined;

    private ValueField(Optional<T> value, boolean defined)
    {
        this.value = value;
        this.defined = defined;
    }

    public static <T> ValueField<T> createDefined(Optional<T> value) throws DataValidationException
    {
        return new ValueField<>(Validation.notNull(value), true);
    }

    public static <T> ValueField<T> createDefined(T value) throws DataValidationException
    {
        return new ValueField<>(Optional.of(Validation.notNull(value)), true);
    }

    public static <T> ValueField<T> createUndefined()
    {
        return new ValueField<>(Optional.<T>absent(), false);
    }

    /**
     * Absent when the field is undefined or defined empty.
     */
    public Optional<T> getValue()
    {
        return value;
    }

    public boolean isDefined()
    {
        return defined;
    }
}
