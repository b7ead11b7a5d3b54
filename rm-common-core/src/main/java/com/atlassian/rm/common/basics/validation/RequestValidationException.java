package com.atlassian.rm.common.basics.validation;

/**
 * Thrown when a client request is invalid; the REST layer answers it with 400.
 */
public class RequestValidationException extends Exception
{
    public RequestValidationException(String message)
    {
        super(message);
    }
}
