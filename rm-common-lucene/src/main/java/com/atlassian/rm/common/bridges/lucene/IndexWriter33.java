/*
 * Forwards document additions and query-based deletions to a Lucene IndexWriter, unwrapping
 * Document33 and Query33 by cast. deleteDocuments removes every document the query matches, and
 * readers see changes only after close commits them.
 */
package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

class IndexWriter33 implements IndexWriter
{

  private final org.apache.lucene.index.IndexWriter indexWriter;

  IndexWriter33(final org.apache.lucene.index.IndexWriter indexWriter)
  {
    this.indexWriter = indexWriter;
  }

  @Override
  public void addDocument(final Document document) throws IOException
  {
    indexWriter.addDocument(((Document33)document).getLuceneValue());
  }

  @Override
  public void deleteDocuments(final Query filter) throws IOException
  {
    indexWriter.deleteDocuments(((Query33) filter).getLuceneValue());
  }

  @Override
  public void close() throws IOException
  {
    indexWriter.close();
  }

}
