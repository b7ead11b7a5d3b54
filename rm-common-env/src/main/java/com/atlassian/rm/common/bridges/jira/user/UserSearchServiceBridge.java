package com.atlassian.rm.common.bridges.jira.user;

import com.atlassian.jira.user.ApplicationUser;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

public interface UserSearchServiceBridge
{
    /**
     * @param user the searching user, null for anonymous
     * @param query matched against names; null finds all users
     * @param userIdsToExclude keys of users left out of the result (before the limit)
     */
    List<ApplicationUser> findUsersByName(ApplicationUser user, String query, Optional<Integer> maxResults,
            Collection<String> userIdsToExclude);
}
