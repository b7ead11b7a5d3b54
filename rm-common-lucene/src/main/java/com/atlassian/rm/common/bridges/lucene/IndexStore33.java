/*
 * Couples a Lucene Directory with an Analyzer and opens Lucene readers and writers on it, returned
 * as IndexReader33 and IndexWriter33. The Factory gives each store a new in-memory RAMDirectory,
 * so an index lives only as long as its store. A reader sees only what a writer had committed,
 * normally by closing, when the reader was opened.
 */
package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.Lock;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class IndexStore33 implements IndexStore
{

    private final Directory directory;
    private final Analyzer analyzer;

    static
    {
        // This runs once when the class loads and changes the default for every IndexWriterConfig
        // created afterwards in the JVM: a writer waits two lock-poll intervals for the write lock
        // before failing.
        IndexWriterConfig.setDefaultWriteLockTimeout(Lock.LOCK_POLL_INTERVAL * 2);
    }

    IndexStore33(final Directory directory, final Analyzer analyzer)
    {
        this.directory = directory;
        this.analyzer = analyzer;
    }

    @Override
    public IndexReader openReader()
        throws IOException
    {
        try
        {
            return new IndexReader33(org.apache.lucene.index.IndexReader.open(directory));
        }
        catch (final org.apache.lucene.index.CorruptIndexException e)
        {
            throw new CorruptIndexException(e);
        }
    }

    @Override
    public IndexWriter openWriter()
        throws IOException
    {
        try
        {
            final IndexWriterConfig writerConfig = new IndexWriterConfig(Version.LUCENE_33, analyzer);
            return new IndexWriter33(new org.apache.lucene.index.IndexWriter(directory, writerConfig));
        }
        catch (final org.apache.lucene.index.CorruptIndexException e)
        {
            throw new CorruptIndexException(e);
        }

    }

    public static class Factory implements IndexStore.Factory
    {

        private final Analyzer analyzer;

        public Factory(Analyzer analyzer)
        {
            this.analyzer = analyzer;
        }

        public IndexStore create()
        {
            return new IndexStore33(new RAMDirectory(), analyzer);
        }
    }

}
