package com.atlassian.rm.common.basics.validation;

/**
 * Validation helpers that fail with a {@link DataValidationException}.
 */
public class Validation
{
    private Validation()
    {
    }

    public static <T> T notNull(T value) throws DataValidationException
    {
        if (value == null)
        {
            throw new DataValidationException("Value must not be null.");
        }
        return value;
    }
}
