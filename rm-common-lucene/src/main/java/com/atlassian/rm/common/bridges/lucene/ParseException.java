package com.atlassian.rm.common.bridges.lucene;

/**
 * A query expression that could not be parsed.
 */
public class ParseException extends Exception
{
    public ParseException(final Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
