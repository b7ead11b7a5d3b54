/*
 * Searches users by name through Jira's UserSearchService, using search parameters built on every
 * call.
 */
package com.atlassian.rm.common.bridges.jira.impl00.user;

import com.atlassian.jira.bc.user.search.UserSearchParams;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.user.UserSearchServiceBridge;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.user.UserSearchServiceBridge00")
@SupportedVersions(all = true)
class UserSearchServiceBridge00 implements UserSearchServiceBridge
{
    private final UserSearchService userSearchService;

    @Autowired
    UserSearchServiceBridge00(final UserSearchService userSearchService)
    {
        this.userSearchService = userSearchService;
    }

    @Override
    public List<ApplicationUser> findUsersByName(final ApplicationUser user, final String query,
            final Optional<Integer> maxResults, final Collection<String> userIdsToExclude)
    {
        // allowEmptyQuery(true) lets an empty query match users instead of none. An absent
        // maxResults becomes null through orNull, so this method sets no limit of its own. The
        // filter drops users whose key, not username, is in userIdsToExclude;
        // JiraUsersAndGroupsTest excludes alice by her key this way.
        final UserSearchParams params = UserSearchParams.builder()
                .allowEmptyQuery(true)
                .maxResults(maxResults.orNull())
                .filter(foundUser -> !userIdsToExclude.contains(foundUser.getKey()))
                .build();
        return userSearchService.findUsers(user, query, params);
    }
}
