package com.atlassian.rm.common.env.cache;

public interface EnvironmentCacheFactory
{
    /**
     * A new request starts: every request cache forgets its value.
     */
    void signalNewRequest();

    <T> EnvironmentRequestCache<T> createRequestCache(String id, int tryExpireSecondsAfterAccess);

    <T> EnvironmentRequestCache<T> createRequestCache(String id);
}
