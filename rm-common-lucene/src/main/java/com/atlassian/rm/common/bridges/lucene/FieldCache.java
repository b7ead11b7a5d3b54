package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

public interface FieldCache
{
    StringIndex getStringIndex(IndexReader reader, String field) throws IOException;

    /**
     * The indexed values of one field: order maps each document to its value's index in lookup.
     */
    interface StringIndex
    {
        int order(int index);

        int orderSize();

        String lookup(int index);

        int binarySearchLookup(String key);
    }
}
