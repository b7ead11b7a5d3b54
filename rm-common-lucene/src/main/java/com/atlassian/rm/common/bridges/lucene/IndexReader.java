package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public interface IndexReader
{
    Document getDocument(int position) throws IOException;

    /**
     * @return the document at this position with only the named fields loaded
     */
    Document getDocument(int position, List<String> fieldNames) throws IOException;

    IndexSearcher openSearcher();

    /**
     * Adds the leaf readers of this reader to the collection.
     */
    void extractAllReaders(Collection<IndexReader> collection);

    /**
     * @return the leaf reader holding the document at this position
     */
    IndexReader extractSubReaderForDoc(int doc);

    boolean isClosed();

    void close() throws IOException;
}
