package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

/**
 * An index whose contents could not be read.
 */
public class CorruptIndexException extends IOException
{
    public CorruptIndexException(final Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
