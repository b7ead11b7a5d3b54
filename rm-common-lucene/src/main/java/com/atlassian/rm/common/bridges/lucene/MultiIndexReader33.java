/*
 * Presents several IndexReader33 instances as one Lucene MultiReader, so a single searcher or
 * document lookup spans them all. Documents are numbered by joining the sub-readers end to end in
 * the collection's iteration order. Unlike IndexReader33, Lucene exceptions pass through
 * untranslated, and closing this reader also closes the sub-readers it was built from.
 */
package com.atlassian.rm.common.bridges.lucene;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.document.MapFieldSelector;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.util.ReaderUtil;

public class MultiIndexReader33 implements MultiIndexReader
{
    private final MultiReader reader;

    public MultiIndexReader33(final Collection<IndexReader> subReaders)
    {
        // The transform is a lazy view turned into an array by toArray, and a reader that is not
        // an IndexReader33 throws ClassCastException. Example: sub-readers holding 10 and 5
        // documents give positions 0 to 14, where position 12 is document 2 of the second.
        reader = new MultiReader(
            Collections2.transform(subReaders, new Function<IndexReader, org.apache.lucene.index.IndexReader>()
            {
                @Override
                public org.apache.lucene.index.IndexReader apply(final IndexReader subReader)
                {
                    return ((IndexReader33) subReader).getLuceneValue();
                }
            }).toArray(new org.apache.lucene.index.IndexReader[0]));
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MultiIndexReader33 that = (MultiIndexReader33) o;

        return reader.equals(that.reader);
    }

    @Override
    public int hashCode()
    {
        return reader.hashCode();
    }

    @Override
    public Document getDocument(final int position)
        throws IOException
    {
        return new Document33(reader.document(position));
    }

    @Override
    public Document getDocument(final int position, final List<String> fieldNames)
        throws IOException
    {
        return new Document33(reader.document(position, new MapFieldSelector(fieldNames)));
    }

    @Override
    public IndexSearcher openSearcher()
    {
        return new IndexSearcher33(new org.apache.lucene.search.IndexSearcher(reader));
    }

    @Override
    public void extractAllReaders(final Collection<IndexReader> collection)
    {
        final List<org.apache.lucene.index.IndexReader> subReaders = Lists.newArrayList();
        // This recurses through the MultiReader down to leaf segment readers, so the result can
        // hold more readers than were passed in when one of them is itself composite.
        ReaderUtil.gatherSubReaders(subReaders, reader);

        for (final org.apache.lucene.index.IndexReader subReader : subReaders)
        {
            collection.add(new IndexReader33(subReader));
        }
    }

    @Override
    public IndexReader extractSubReaderForDoc(final int doc)
    {
        return new IndexReader33(ReaderUtil.subReader(doc, reader));
    }

    @Override
    public boolean isClosed()
    {
        return reader.getRefCount() <= 0;
    }

    @Override
    public void close()
        throws IOException
    {
        reader.close();
    }

}
