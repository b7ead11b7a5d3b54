/*
 * Builds environment request caches by asking the bridge behind the proxy for a Jira request cache
 * and wrapping it in EnvironmentRequestCacheDecorator. It also forwards new-request signals to
 * that same bridge, which is resolved from the proxy on each call.
 */
package com.atlassian.rm.common.env.cache;

import com.atlassian.rm.common.bridges.jira.cache.CacheFactoryBridgeProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.common.env.cache.JiraCacheFactory")
class JiraCacheFactory implements EnvironmentCacheFactory
{
    private final CacheFactoryBridgeProxy proxy;

    @Autowired
    JiraCacheFactory(final CacheFactoryBridgeProxy proxy)
    {
        this.proxy = proxy;
    }

    @Override
    public void signalNewRequest()
    {
        proxy.get().signalNewRequest();
    }

    @Override
    public <T> EnvironmentRequestCache<T> createRequestCache(String id, int tryExpireSecondsAfterAccess)
    {
        // The expiry seconds pass through unchanged, while the one-argument overload below leaves
        // expiry to the bridge's own createRequestCache(id).
        return new EnvironmentRequestCacheDecorator<>(
                proxy.get().createRequestCache(id, tryExpireSecondsAfterAccess));
    }

    @Override
    public <T> EnvironmentRequestCache<T> createRequestCache(String id)
    {
        return new EnvironmentRequestCacheDecorator<>(proxy.get().createRequestCache(id));
    }
}
