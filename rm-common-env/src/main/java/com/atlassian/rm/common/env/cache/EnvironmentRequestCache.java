package com.atlassian.rm.common.env.cache;

import com.atlassian.rm.common.basics.Loader;
import com.google.common.base.Optional;

/**
 * One value kept for the running request.
 */
public interface EnvironmentRequestCache<T>
{
    void discard();

    Optional<T> get();

    /**
     * @return the kept value, else the loader's value, which is then kept
     */
    T getOrLoad(Loader<T> loader) throws Exception;

    void store(T value);
}
