package com.atlassian.rm.common.persistence.transaction;

/**
 * Work that runs inside a database transaction.
 */
public interface VoidAction
{
    void perform(Registry registry) throws Exception;
}
