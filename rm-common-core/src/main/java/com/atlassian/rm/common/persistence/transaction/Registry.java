package com.atlassian.rm.common.persistence.transaction;

import com.atlassian.rm.common.persistence.ConnectionAdapter;

/**
 * What a running transaction offers its actions.
 */
public interface Registry
{
    /**
     * The connection of the running transaction.
     */
    ConnectionAdapter getConnectionAdapter();
}
