/*
 * Stand-in for Jira's issue index manager.
 */
package com.atlassian.jira.issue.index;

import com.atlassian.jira.issue.Issue;

import java.util.Collection;

import org.apache.lucene.search.IndexSearcher;

public interface IssueIndexManager
{
    void reIndexIssueObjects(Collection<? extends Issue> issues) throws IndexException;

    /**
     * @return a searcher over the issue index as it is now; the caller closes its reader
     */
    IndexSearcher getIssueSearcher();
}
