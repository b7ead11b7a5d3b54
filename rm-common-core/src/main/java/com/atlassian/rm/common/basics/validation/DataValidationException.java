package com.atlassian.rm.common.basics.validation;

/**
 * Thrown when data does not satisfy the rules of the entity that holds it.
 */
public class DataValidationException extends Exception
{
    public DataValidationException(String message)
    {
        super(message);
    }
}
