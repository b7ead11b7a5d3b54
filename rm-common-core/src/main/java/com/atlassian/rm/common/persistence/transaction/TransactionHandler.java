package com.atlassian.rm.common.persistence.transaction;

/**
 * Runs actions inside a database transaction: committed when the action returns, rolled back when it throws.
 */
public interface TransactionHandler
{
    <T> T inDatabaseTransaction(Action<T> action) throws Exception;

    void inDatabaseTransaction(VoidAction action) throws Exception;
}
