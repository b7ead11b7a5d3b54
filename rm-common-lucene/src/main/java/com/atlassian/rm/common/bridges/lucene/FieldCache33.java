/*
 * Exposes Lucene's shared FieldCache string index for one field of a reader through bridge types,
 * translating Lucene's CorruptIndexException into the bridge's own. StringIndex forwards array
 * reads: order maps a document number to a position in the sorted lookup array of distinct terms.
 */
package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

public class FieldCache33 implements FieldCache
{

    @Override
    public StringIndex getStringIndex(final IndexReader reader, final String field)
        throws IOException
    {
        try
        {
            // FieldCache.DEFAULT caches the result per reader and field, so repeated calls on one
            // reader reuse the same arrays. The reader must be an IndexReader33 or the cast fails.
            return new StringIndex(org.apache.lucene.search.FieldCache.DEFAULT.
                getStringIndex(((IndexReader33)reader).getLuceneValue(), field));
        }
        catch (final org.apache.lucene.index.CorruptIndexException e)
        {
            throw new CorruptIndexException(e);
        }
    }

    static class StringIndex implements FieldCache.StringIndex
    {
        private final org.apache.lucene.search.FieldCache.StringIndex stringIndex;

        StringIndex(final org.apache.lucene.search.FieldCache.StringIndex stringIndex)
        {
            this.stringIndex = stringIndex;
        }

        @Override
        public int order(final int index)
        {
            return stringIndex.order[index];
        }

        @Override
        public int orderSize()
        {
            return stringIndex.order.length;
        }

        @Override
        public String lookup(final int index)
        {
            return stringIndex.lookup[index];
        }

        @Override
        public int binarySearchLookup(final String key)
        {
            return stringIndex.binarySearchLookup(key);
        }
    }
}
