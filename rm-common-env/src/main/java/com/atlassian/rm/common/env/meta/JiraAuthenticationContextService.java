/*
 * Reads the logged-in user from Jira's authentication context on each call, giving either that
 * user's key or whether any user is logged in.
 */
package com.atlassian.rm.common.env.meta;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.common.env.meta.JiraAuthenticationContextService")
class JiraAuthenticationContextService implements EnvironmentAuthenticationContextService
{
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    JiraAuthenticationContextService(final JiraAuthenticationContext authenticationContext)
    {
        this.authenticationContext = authenticationContext;
    }

    @Override
    public String getCurrentUserKey()
    {
        // Takes the key straight from the user object the context returns.
        return authenticationContext.getLoggedInUser().getKey();
    }

    @Override
    public boolean isLoggedIn()
    {
        // A null user from the context means no one is logged in.
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        return user != null;
    }
}
