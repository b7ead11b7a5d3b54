package com.atlassian.rm.common.basics;

/**
 * Loads a value on demand.
 */
@FunctionalInterface
public interface Loader<T>
{
    T load() throws Exception;
}
