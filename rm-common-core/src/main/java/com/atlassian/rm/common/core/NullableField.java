package com.atlassian.rm.common.core;

import com.google.common.base.Optional;

/**
 * The new value of a field that is to be changed: absent means the field is to be set to null.
 */
public class NullableField<T>
{
    private final Optional<T> value;

    public NullableField(Optional<T> value)
    {
        this.value = value;
    }

    public Optional<T> getValue()
    {
        return value;
    }
}
