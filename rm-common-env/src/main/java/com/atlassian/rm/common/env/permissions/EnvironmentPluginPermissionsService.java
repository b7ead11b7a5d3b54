package com.atlassian.rm.common.env.permissions;

import com.atlassian.rm.common.env.EnvironmentServiceException;

/**
 * The roadmap plug-in's permissions.
 */
public interface EnvironmentPluginPermissionsService
{
    /**
     * @return whether the logged-in user holds at least one of the permissions
     */
    boolean check(PluginPermission.Or pluginPermissions) throws EnvironmentServiceException;
}
