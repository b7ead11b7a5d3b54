/*
 * Stand-in for Jira's monthly-active-user event service: remembers each thread's application tag.
 */
package com.atlassian.jira.event.mau;

public class InMemoryMauEventService implements MauEventService
{
    private final ThreadLocal<String> applicationKey = new ThreadLocal<>();

    @Override
    public void setApplicationForThread(final String applicationKey)
    {
        this.applicationKey.set(applicationKey);
    }

    /**
     * @return the tag of the current thread, or null
     */
    public String getApplicationForThread()
    {
        return applicationKey.get();
    }
}
