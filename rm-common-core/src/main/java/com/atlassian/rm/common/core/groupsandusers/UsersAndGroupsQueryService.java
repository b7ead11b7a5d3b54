package com.atlassian.rm.common.core.groupsandusers;

import com.atlassian.rm.common.env.EnvironmentServiceException;

/**
 * Finds the groups and users that match a query.
 */
public interface UsersAndGroupsQueryService {
    UsersAndGroupsQueryResult find(UsersAndGroupsQuery query) throws EnvironmentServiceException;
}
