package com.atlassian.rm.common.env;

/**
 * Thrown when a service of the host environment fails.
 */
public class EnvironmentServiceException extends Exception
{
    public EnvironmentServiceException(Throwable cause)
    {
        super(cause);
    }

    public EnvironmentServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
