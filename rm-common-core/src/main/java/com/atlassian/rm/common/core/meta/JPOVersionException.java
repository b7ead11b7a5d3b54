package com.atlassian.rm.common.core.meta;

/**
 * Thrown when a version string cannot be parsed.
 */
public class JPOVersionException extends Exception
{
    public JPOVersionException(String message)
    {
        super(message);
    }
}
