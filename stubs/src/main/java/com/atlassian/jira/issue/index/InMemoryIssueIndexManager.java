/*
 * Stand-in for Jira's issue index: a Lucene index in memory with one document per indexed issue, holding
 * its id and key.
 */
package com.atlassian.jira.issue.index;

import com.atlassian.jira.issue.Issue;

import java.io.IOException;
import java.util.Collection;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class InMemoryIssueIndexManager implements IssueIndexManager
{
    public static final String ISSUE_ID = "issue_id";
    public static final String ISSUE_KEY = "key";

    private final Directory directory = new RAMDirectory();

    public InMemoryIssueIndexManager()
    {
        try
        {
            // an empty index to start with, so that a searcher can be opened at once
            openWriter().close();
        }
        catch (final IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void reIndexIssueObjects(final Collection<? extends Issue> issues) throws IndexException
    {
        try (IndexWriter writer = openWriter())
        {
            for (final Issue issue : issues)
            {
                final Document document = new Document();
                // Each document gets only the issue's id and key. Jira's indexer also runs every
                // field's indexers, custom field ones included, so a query on any other field
                // matches nothing here.
                document.add(new Field(ISSUE_ID, String.valueOf(issue.getId()), Field.Store.YES, Field.Index.NOT_ANALYZED));
                document.add(new Field(ISSUE_KEY, issue.getKey(), Field.Store.YES, Field.Index.NOT_ANALYZED));
                writer.updateDocument(new Term(ISSUE_ID, String.valueOf(issue.getId())), document);
            }
        }
        catch (final IOException e)
        {
            throw new IndexException("Unable to index issues", e);
        }
    }

    @Override
    public synchronized IndexSearcher getIssueSearcher()
    {
        try
        {
            return new IndexSearcher(IndexReader.open(directory));
        }
        catch (final IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private IndexWriter openWriter() throws IOException
    {
        return new IndexWriter(directory, new IndexWriterConfig(Version.LUCENE_33, new StandardAnalyzer(Version.LUCENE_33)));
    }
}
