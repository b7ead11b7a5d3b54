/*
 * Stand-in for a Jira request cache: a value kept for the running request only.
 */
package com.atlassian.jira.cache.request;

public interface RequestCache<V>
{
    /**
     * @return the value kept in this request, or null
     */
    V get();

    void put(V value);

    void remove();
}
