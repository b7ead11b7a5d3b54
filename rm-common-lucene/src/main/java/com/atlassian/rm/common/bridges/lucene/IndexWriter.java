/*
 * Adds documents and deletes those a query matches, until closed.
 */
package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

public interface IndexWriter
{
    void addDocument(Document document) throws IOException;

    void deleteDocuments(Query filter) throws IOException;

    void close() throws IOException;
}
