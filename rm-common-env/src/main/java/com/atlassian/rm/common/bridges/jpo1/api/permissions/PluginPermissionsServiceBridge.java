package com.atlassian.rm.common.bridges.jpo1.api.permissions;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;

/**
 * The roadmap plug-in's permission check.
 */
public interface PluginPermissionsServiceBridge
{
    /**
     * @return whether the logged-in user holds at least one of the permissions
     */
    boolean check(PluginPermission.Or pluginPermissions) throws PluginNotAvailableException, Portfolio1Exception;
}
