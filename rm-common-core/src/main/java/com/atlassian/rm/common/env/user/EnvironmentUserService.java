package com.atlassian.rm.common.env.user;

import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The host's users.
 */
public interface EnvironmentUserService
{
    Optional<User> getUser(String userKey);

    /**
     * The known users among the given ids, by user id.
     */
    Map<String, User> getUsers(Collection<String> userIds);

    List<User> findUsers(Optional<String> query, Optional<Integer> maxResults, Collection<String> userIdsToExclude)
            throws EnvironmentServiceException;
}
