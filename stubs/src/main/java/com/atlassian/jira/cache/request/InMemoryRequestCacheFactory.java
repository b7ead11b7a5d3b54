/*
 * Stand-in for Jira's request caches: each cache keeps one value until the next request starts (or it
 * expires).
 */
package com.atlassian.jira.cache.request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemoryRequestCacheFactory implements RequestCacheFactory
{
    private final List<InMemoryRequestCache<?>> caches = new CopyOnWriteArrayList<>();

    @Override
    public <V> RequestCache<V> createRequestCache(final String name)
    {
        return createRequestCache(name, 0);
    }

    @Override
    public <V> RequestCache<V> createRequestCache(final String name, final int expireSecondsAfterAccess)
    {
        final InMemoryRequestCache<V> cache = new InMemoryRequestCache<>(expireSecondsAfterAccess * 1000L);
        caches.add(cache);
        return cache;
    }

    @Override
    public void startNewRequest()
    {
        caches.forEach(InMemoryRequestCache::remove);
    }

    private static class InMemoryRequestCache<V> implements RequestCache<V>
    {
        // 0: no expiry
        private final long expireMillisAfterAccess;
        /**
         * One value is shared by every thread here, whereas Jira keeps a separate value for each
         * running request.
         */
        private V value;
        private long lastAccess;

        InMemoryRequestCache(final long expireMillisAfterAccess)
        {
            this.expireMillisAfterAccess = expireMillisAfterAccess;
        }

        @Override
        public synchronized V get()
        {
            final long now = System.currentTimeMillis();
            if (expireMillisAfterAccess > 0 && now - lastAccess > expireMillisAfterAccess)
            {
                value = null;
            }
            lastAccess = now;
            return value;
        }

        @Override
        public synchronized void put(final V value)
        {
            this.value = value;
            lastAccess = System.currentTimeMillis();
        }

        @Override
        public synchronized void remove()
        {
            value = null;
        }
    }
}
