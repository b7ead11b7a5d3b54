/*
 * Stand-in for Jira's monthly-active-user event service: tags the current thread's request with the
 * application it counts toward.
 */
package com.atlassian.jira.event.mau;

public interface MauEventService
{
    void setApplicationForThread(String applicationKey);
}
