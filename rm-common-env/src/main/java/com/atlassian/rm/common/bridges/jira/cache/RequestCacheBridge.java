package com.atlassian.rm.common.bridges.jira.cache;

import com.google.common.base.Optional;

import java.util.concurrent.Callable;

/**
 * One value kept for the running request.
 */
public interface RequestCacheBridge<T>
{
    void discard();

    Optional<T> get();

    /**
     * @return the kept value, else the loader's value, which is then kept
     */
    T getOrLoad(Callable<T> loader) throws Exception;

    void store(T value);
}
