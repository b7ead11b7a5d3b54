package com.atlassian.rm.common.bridges.jira.lucene;

public interface ReindexingBridge
{
    /**
     * Tells Jira's administrators that a reindex is due, with the reason.
     */
    void requestDelayedReindexing(String message);
}
