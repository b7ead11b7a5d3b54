package com.atlassian.rm.common.env.lucene;

import com.atlassian.rm.common.bridges.lucene.IndexReader;
import com.atlassian.rm.common.env.EnvironmentServiceException;

/**
 * Jira's issue index.
 */
public interface EnvironmentLuceneIndexService
{
    /**
     * @return a reader over the issue index; the caller closes it
     */
    IndexReader openIssueIndexReader();

    void indexSubTasksOfIssue(long issueId) throws EnvironmentServiceException;

    void requestDelayedReindexing(String message);
}
