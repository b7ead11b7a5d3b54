/*
 * Exposes issue-index operations to the environment layer by delegating to bridge proxies for the
 * issue index manager, the issue manager and reindexing. Each method resolves its bridge through
 * the proxy's get() at call time instead of keeping the bridge in a field. Index failures while
 * reindexing subtasks are wrapped in EnvironmentServiceException carrying the parent issue id.
 */
package com.atlassian.rm.common.env.lucene;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.index.IndexException;
import com.atlassian.rm.common.bridges.jira.issue.IssueManagerBridge;
import com.atlassian.rm.common.bridges.jira.issue.IssueManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.lucene.IssueIndexManagerBridge;
import com.atlassian.rm.common.bridges.jira.lucene.IssueIndexManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.lucene.ReindexingBridge;
import com.atlassian.rm.common.bridges.jira.lucene.ReindexingBridgeProxy;
import com.atlassian.rm.common.bridges.lucene.IndexReader;
import com.atlassian.rm.common.env.EnvironmentServiceException;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.common.env.lucene.JiraLuceneIndexService")
public class JiraLuceneIndexService implements EnvironmentLuceneIndexService
{
    private final IssueIndexManagerBridgeProxy indexManagerBridgeProxy;
    private final IssueManagerBridgeProxy issueManagerBridgeProxy;
    private final ReindexingBridgeProxy reindexingBridgeProxy;

    @Autowired
    JiraLuceneIndexService(final IssueIndexManagerBridgeProxy indexManagerBridgeProxy,
                           final IssueManagerBridgeProxy issueManagerBridgeProxy,
                           final ReindexingBridgeProxy reindexingBridgeProxy)
    {
        this.indexManagerBridgeProxy = indexManagerBridgeProxy;
        this.issueManagerBridgeProxy = issueManagerBridgeProxy;
        this.reindexingBridgeProxy = reindexingBridgeProxy;
    }

    @Override
    public IndexReader openIssueIndexReader()
    {
        return indexManagerBridgeProxy.get().getIndexReader();
    }

    @Override
    public void indexSubTasksOfIssue(long issueId) throws EnvironmentServiceException
    {
        try
        {
            // Loads the parent by id, takes its subtask collection and reindexes exactly those
            // issues; the parent itself is not passed to the reindex call.
            Issue issue = issueManagerBridgeProxy.get().getMutableIssue(issueId);
            Collection<Issue> subTasks = issue.getSubTaskObjects();
            indexManagerBridgeProxy.get().reIndexIssueObjects(subTasks);
        }
        catch (IndexException e)
        {
            // Wraps the index failure with the parent issue id in the message.
            throw new EnvironmentServiceException("Exception when indexing subtasks of issue ID: " + issueId, e);
        }
    }

    @Override
    public void requestDelayedReindexing(String message)
    {
        // The message goes to the reindexing bridge unchanged; this method declares no checked
        // exception.
        reindexingBridgeProxy.get().requestDelayedReindexing(message);
    }
}
