/*
 * Stand-in for Jira's request cache factory.
 */
package com.atlassian.jira.cache.request;

public interface RequestCacheFactory
{
    <V> RequestCache<V> createRequestCache(String name);

    /**
     * The value is also dropped once it has not been read or written for that many seconds.
     */
    <V> RequestCache<V> createRequestCache(String name, int expireSecondsAfterAccess);

    /**
     * Ends the running request: every request cache forgets its value.
     */
    void startNewRequest();
}
