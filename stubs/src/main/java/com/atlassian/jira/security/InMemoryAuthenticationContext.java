/*
 * Stand-in for Jira's authentication context: the user of the current thread's request, set by whoever
 * plays the host (anonymous until set).
 */
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public class InMemoryAuthenticationContext implements JiraAuthenticationContext
{
    private final ThreadLocal<ApplicationUser> loggedInUser = new ThreadLocal<>();

    public void setLoggedInUser(final ApplicationUser user)
    {
        loggedInUser.set(user);
    }

    @Override
    public ApplicationUser getLoggedInUser()
    {
        return loggedInUser.get();
    }

    @Override
    public ApplicationUser getUser()
    {
        return getLoggedInUser();
    }

    @Override
    public boolean isLoggedInUser()
    {
        return getLoggedInUser() != null;
    }
}
