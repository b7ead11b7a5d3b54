package com.atlassian.rm.common.core.init;

import com.atlassian.rm.common.persistence.ConnectionAdapter;

import java.util.Set;

/**
 * Stores the keys of the initializations that have been done.
 */
public interface InitializationsPersistence {
    Set<String> getInitializedKeys(ConnectionAdapter connectionAdapter) throws Exception;

    void setInitialized(String key, ConnectionAdapter connectionAdapter) throws Exception;
}
