package com.atlassian.rm.common.core.groupsandusers;

import java.util.List;

/**
 * The groups and users found for a {@link UsersAndGroupsQuery}.
 */
public interface UsersAndGroupsQueryResult {
    List<String> getGroupNames();

    List<UserDescription> getUserDescriptions();

    /**
     * True when more matches exist than the query's limit allowed.
     */
    boolean isCutResult();
}
