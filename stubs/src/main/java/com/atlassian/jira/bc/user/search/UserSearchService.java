/*
 * Stand-in for Jira's user search service (the user picker search).
 */
package com.atlassian.jira.bc.user.search;

import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface UserSearchService
{
    /**
     * @return the active users whose name matches the query, as the searching user may see them
     */
    List<ApplicationUser> findUsers(ApplicationUser searcher, String query, UserSearchParams params);
}
