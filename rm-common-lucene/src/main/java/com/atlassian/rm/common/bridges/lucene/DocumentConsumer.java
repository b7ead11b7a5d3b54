package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

/**
 * Receives each document a search matches.
 */
public interface DocumentConsumer
{
    /**
     * @param indexReader the reader of the segment holding the document
     * @param positionBase the position of that segment's first document in the whole index
     * @param position the document's position inside the segment
     */
    void consume(IndexReader indexReader, int positionBase, int position) throws IOException;

    boolean acceptsDocsOutOfOrder();
}
