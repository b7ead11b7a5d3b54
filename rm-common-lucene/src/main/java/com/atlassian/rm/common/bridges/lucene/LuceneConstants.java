package com.atlassian.rm.common.bridges.lucene;

public final class LuceneConstants
{
    private LuceneConstants()
    {
    }

    /**
     * @return the term text a boolean is indexed as
     */
    public static String valueOf(final boolean value)
    {
        return Boolean.toString(value);
    }
}
