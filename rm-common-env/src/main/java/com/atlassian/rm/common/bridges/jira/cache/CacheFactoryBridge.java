package com.atlassian.rm.common.bridges.jira.cache;

/**
 * Jira's request caches: values kept for the running request only.
 */
public interface CacheFactoryBridge
{
    /**
     * A new request starts: every request cache forgets its value.
     */
    void signalNewRequest();

    /**
     * The value is also dropped, where Jira can, once it has not been used for that many seconds.
     */
    <T> RequestCacheBridge<T> createRequestCache(String id, int tryExpireSecondsAfterAccess);

    <T> RequestCacheBridge<T> createRequestCache(String id);
}
