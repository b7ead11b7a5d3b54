/*
 * Stand-in for Jira's authentication context: who runs the current request.
 */
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public interface JiraAuthenticationContext
{
    /**
     * @return the logged-in user, or null for an anonymous request
     */
    ApplicationUser getLoggedInUser();

    /**
     * Same as {@link #getLoggedInUser()}.
     */
    ApplicationUser getUser();

    boolean isLoggedInUser();
}
