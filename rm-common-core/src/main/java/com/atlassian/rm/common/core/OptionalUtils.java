/*
 * Applies Guava functions to Guava optionals and treats a null optional as absent.
 */
package com.atlassian.rm.common.core;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;

/**
 * Transformations of optionals that treat a null optional as absent.
 */
public class OptionalUtils
{
    private OptionalUtils()
    {
    }

    public static <T, U> Optional<U> transform(Optional<T> optional, Function<? super T, U> function)
    {
        if (optional == null)
        {
            return Optional.absent();
        }
        // Guava's transform throws NullPointerException if the function returns null for a present
        // value.
        return optional.transform(function);
    }

    public static Optional<String> transformToString(Optional<?> optional)
    {
        // A present value maps through its toString: Optional.of(42) gives Optional.of("42").
        return transform(optional, Functions.toStringFunction());
    }
}
