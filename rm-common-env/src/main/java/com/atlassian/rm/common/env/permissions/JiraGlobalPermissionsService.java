/*
 * Answers whether the user of the current request is a Jira administrator by asking Jira's
 * GlobalPermissionManager for the ADMINISTER permission of the user that JiraAuthenticationContext
 * reports as logged in.
 */
package com.atlassian.rm.common.env.permissions;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.env.permissions.JiraGlobalPermissionsService")
class JiraGlobalPermissionsService implements EnvironmentGlobalPermissionsService
{
    /**
     * Both collaborators are injected by Spring through the constructor and kept for the bean's
     * lifetime.
     */
    private final GlobalPermissionManager globalPermissionManager;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    JiraGlobalPermissionsService(final GlobalPermissionManager globalPermissionManager,
            final JiraAuthenticationContext authenticationContext)
    {
        this.globalPermissionManager = globalPermissionManager;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public boolean isCurrentUserAdmin()
    {
        // The logged-in user is read on every call rather than at construction, so the answer
        // follows whichever request is running.
        return globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, authenticationContext.getLoggedInUser());
    }
}
