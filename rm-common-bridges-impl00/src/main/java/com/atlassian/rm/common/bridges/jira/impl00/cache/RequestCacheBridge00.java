/*
 * Adapts a Jira RequestCache to RequestCacheBridge: a null from the cache becomes an absent
 * Optional, and getOrLoad loads and stores a missing value.
 */
package com.atlassian.rm.common.bridges.jira.impl00.cache;

import com.atlassian.jira.cache.request.RequestCache;
import com.atlassian.rm.common.bridges.jira.cache.RequestCacheBridge;
import com.google.common.base.Optional;

import java.util.concurrent.Callable;

class RequestCacheBridge00<T> implements RequestCacheBridge<T>
{
    private final RequestCache<T> cache;

    RequestCacheBridge00(final RequestCache<T> cache)
    {
        this.cache = cache;
    }

    @Override
    public void discard()
    {
        cache.remove();
    }

    @Override
    public Optional<T> get()
    {
        return Optional.fromNullable(cache.get());
    }

    @Override
    public T getOrLoad(final Callable<T> loader) throws Exception
    {
        // A stored null counts as missing, so a loader that returns null runs again on every call.
        // An exception from the loader propagates before put, which leaves the cache as it was.
        T value = cache.get();
        if (value == null)
        {
            value = loader.call();
            cache.put(value);
        }
        return value;
    }

    @Override
    public void store(final T value)
    {
        cache.put(value);
    }
}
