/*
 * Implements CacheFactoryBridge by delegating to Jira's RequestCacheFactory. signalNewRequest
 * starts a new request there, and each createRequestCache call wraps the factory's cache in a
 * RequestCacheBridge00.
 */
package com.atlassian.rm.common.bridges.jira.impl00.cache;

import com.atlassian.jira.cache.request.RequestCacheFactory;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.cache.CacheFactoryBridge;
import com.atlassian.rm.common.bridges.jira.cache.RequestCacheBridge;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.cache.CacheFactoryBridge00")
@SupportedVersions(all = true)
class CacheFactoryBridge00 implements CacheFactoryBridge
{
    private final RequestCacheFactory requestCacheFactory;

    @Autowired
    CacheFactoryBridge00(final RequestCacheFactory requestCacheFactory)
    {
        this.requestCacheFactory = requestCacheFactory;
    }

    @Override
    public void signalNewRequest()
    {
        requestCacheFactory.startNewRequest();
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(final String id, final int tryExpireSecondsAfterAccess)
    {
        // id and tryExpireSecondsAfterAccess go to the factory as given; this method adds no check
        // of its own, so zero or negative seconds reach the factory too. JiraHostServicesTest
        // creates a cache with 60 seconds and sees it emptied by signalNewRequest.
        return new RequestCacheBridge00<>(requestCacheFactory.createRequestCache(id, tryExpireSecondsAfterAccess));
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(final String id)
    {
        return new RequestCacheBridge00<>(requestCacheFactory.createRequestCache(id));
    }
}
