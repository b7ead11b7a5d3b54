package com.atlassian.rm.common.bridges.jira.lucene;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.index.IndexException;
import com.atlassian.rm.common.bridges.lucene.IndexReader;

import java.util.Collection;

/**
 * Jira's issue index.
 */
public interface IssueIndexManagerBridge
{
    /**
     * @return a reader over the issue index as it is now; the caller closes it
     */
    IndexReader getIndexReader();

    void reIndexIssueObjects(Collection<Issue> issues) throws IndexException;
}
