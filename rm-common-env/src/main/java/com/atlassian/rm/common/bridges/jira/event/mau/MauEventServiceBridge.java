package com.atlassian.rm.common.bridges.jira.event.mau;

/**
 * Jira's monthly-active-user tagging.
 */
public interface MauEventServiceBridge
{
    /**
     * Counts the current thread's request toward the roadmap application.
     */
    void setPortfolioApplicationForCurrentThread();
}
