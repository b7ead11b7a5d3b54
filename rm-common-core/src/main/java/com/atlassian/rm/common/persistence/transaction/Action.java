package com.atlassian.rm.common.persistence.transaction;

/**
 * Work that runs inside a database transaction and returns a result.
 */
public interface Action<T>
{
    T perform(Registry registry) throws Exception;
}
