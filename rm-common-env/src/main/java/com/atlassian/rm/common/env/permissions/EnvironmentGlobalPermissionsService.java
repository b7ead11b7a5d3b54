package com.atlassian.rm.common.env.permissions;

public interface EnvironmentGlobalPermissionsService
{
    /**
     * @return whether the logged-in user is a Jira administrator
     */
    boolean isCurrentUserAdmin();
}
