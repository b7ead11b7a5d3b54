package com.atlassian.rm.common.bridges.jpo1.api;

/**
 * A call into the roadmap plug-in failed.
 */
public class Portfolio1Exception extends Exception
{
    public Portfolio1Exception(final Throwable cause)
    {
        super(cause);
    }
}
