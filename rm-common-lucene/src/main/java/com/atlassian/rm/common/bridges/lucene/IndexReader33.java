/*
 * Wraps a Lucene IndexReader so callers can load stored documents, open searchers, split the
 * reader into segment readers and close it, all through bridge types. Equality follows the wrapped
 * reader, so separate wrappers around one Lucene reader compare equal and hash alike. Lucene
 * corruption errors become the bridge's CorruptIndexException, and other IOExceptions pass
 * through.
 */
package com.atlassian.rm.common.bridges.lucene;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.document.MapFieldSelector;
import org.apache.lucene.util.ReaderUtil;

public class IndexReader33 implements IndexReader
{
    private final org.apache.lucene.index.IndexReader indexReader;

    public IndexReader33(final org.apache.lucene.index.IndexReader indexReader)
    {
        this.indexReader = indexReader;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final IndexReader33 that = (IndexReader33) o;

        return indexReader.equals(that.indexReader);
    }

    @Override
    public int hashCode()
    {
        return indexReader.hashCode();
    }

    org.apache.lucene.index.IndexReader getLuceneValue()
    {
        return indexReader;
    }

    @Override
    public Document getDocument(final int position)
        throws IOException
    {
        try
        {
            return new Document33(indexReader.document(position));
        }
        catch (final org.apache.lucene.index.CorruptIndexException e)
        {
            throw new CorruptIndexException(e);
        }
    }

    @Override
    public Document getDocument(final int position, final List<String> fieldNames)
        throws IOException
    {
        try
        {
            // MapFieldSelector loads only the listed stored fields, so the returned document lacks
            // all others.
            return new Document33(indexReader.document(position, new MapFieldSelector(fieldNames)));
        }
        catch (final org.apache.lucene.index.CorruptIndexException e)
        {
            throw new CorruptIndexException(e);
        }
    }

    @Override
    public IndexSearcher openSearcher()
    {
        return new IndexSearcher33(new org.apache.lucene.search.IndexSearcher(indexReader));
    }

    @Override
    public void extractAllReaders(final Collection<IndexReader> collection)
    {
        final List<org.apache.lucene.index.IndexReader> rawSubReaders = Lists.newArrayList();
        // This collects the leaf segment readers beneath this reader, or the reader itself if it
        // has none, and appends wrappers to the caller's collection without clearing it.
        ReaderUtil.gatherSubReaders(rawSubReaders, indexReader);

        for(final org.apache.lucene.index.IndexReader raw : rawSubReaders)
        {
            collection.add(new IndexReader33(raw));
        }
    }

    @Override
    public IndexReader extractSubReaderForDoc(final int doc)
    {
        // Returns the segment reader that holds top-level document number doc. The number is not
        // rebased, so it still counts from the start of the whole index.
        return new IndexReader33(ReaderUtil.subReader(doc, indexReader));
    }

    @Override
    public boolean isClosed()
    {
        // Lucene's close only decrements the reference count, so this reports closed once every
        // reference, including any taken with incRef, has been released.
        return indexReader.getRefCount() <= 0;
    }

    @Override
    public void close()
        throws IOException
    {
        {
            try
            {
                indexReader.close();
            }
            catch (final org.apache.lucene.index.CorruptIndexException e)
            {
                throw new CorruptIndexException(e);
            }
        }
    }


}
