/*
 * Exposes Jira's issue index through the bridge types. The reader comes from Jira's issue searcher
 * and is wrapped in IndexReader33, and reindexing a collection of issues is passed to
 * IssueIndexManager.
 */
package com.atlassian.rm.common.bridges.jira.impl00.lucene;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.index.IndexException;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.lucene.IssueIndexManagerBridge;
import com.atlassian.rm.common.bridges.lucene.IndexReader;
import com.atlassian.rm.common.bridges.lucene.IndexReader33;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.lucene.IssueIndexManagerBridge00")
@SupportedVersions(all = true)
class IssueIndexManagerBridge00 implements IssueIndexManagerBridge
{
    private final IssueIndexManager issueIndexManager;

    @Autowired
    IssueIndexManagerBridge00(final IssueIndexManager issueIndexManager)
    {
        this.issueIndexManager = issueIndexManager;
    }

    @Override
    public IndexReader getIndexReader()
    {
        // Each call wraps the reader the issue searcher holds at that moment; this class keeps no
        // reader of its own.
        return new IndexReader33(issueIndexManager.getIssueSearcher().getIndexReader());
    }

    @Override
    public void reIndexIssueObjects(final Collection<Issue> issues) throws IndexException
    {
        // An IndexException from Jira propagates to the caller unchanged.
        issueIndexManager.reIndexIssueObjects(issues);
    }
}
