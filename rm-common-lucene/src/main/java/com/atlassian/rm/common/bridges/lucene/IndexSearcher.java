/*
 * Searches through one reader. The consumer forms hand each match to a DocumentConsumer and the
 * limit forms return positions. A filter query can narrow either form, totalHits counts matches,
 * and isMatch checks one position.
 */
package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;
import java.util.List;

public interface IndexSearcher
{
    void search(Query query, DocumentConsumer consumer) throws IOException;

    void search(Query query, Query filter, DocumentConsumer consumer) throws IOException;

    List<Integer> search(Query query, int limit) throws IOException;

    List<Integer> search(Query query, Query filter, int limit) throws IOException;

    long totalHits(Query query, int limit) throws IOException;

    boolean isMatch(Query query, int documentPosition) throws IOException;

    IndexReader getIndexReader();

    Query.Factory getQueryFactory();

    void close() throws IOException;
}
