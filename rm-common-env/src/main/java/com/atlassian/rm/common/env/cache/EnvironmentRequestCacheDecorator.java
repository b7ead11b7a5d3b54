/*
 * Adapts a Jira request-cache bridge to the environment's request-cache interface by forwarding
 * every operation unchanged to the wrapped bridge. Stored values, absence and expiry therefore
 * behave exactly as the bridge defines them.
 */
package com.atlassian.rm.common.env.cache;

import com.atlassian.rm.common.basics.Loader;
import com.atlassian.rm.common.bridges.jira.cache.RequestCacheBridge;
import com.google.common.base.Optional;

class EnvironmentRequestCacheDecorator<T> implements EnvironmentRequestCache<T>
{
    private final RequestCacheBridge<T> cacheBridge;

    EnvironmentRequestCacheDecorator(final RequestCacheBridge<T> cacheBridge)
    {
        this.cacheBridge = cacheBridge;
    }

    @Override
    public void discard()
    {
        cacheBridge.discard();
    }

    @Override
    public Optional<T> get()
    {
        return cacheBridge.get();
    }

    @Override
    public T getOrLoad(final Loader<T> loader) throws Exception
    {
        // The method reference adapts the environment Loader to the loader type the bridge
        // expects, so the bridge decides when load actually runs.
        return cacheBridge.getOrLoad(loader::load);
    }

    @Override
    public void store(final T value)
    {
        cacheBridge.store(value);
    }
}
