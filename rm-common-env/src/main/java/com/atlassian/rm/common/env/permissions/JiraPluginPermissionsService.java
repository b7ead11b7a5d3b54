/*
 * Checks an Or group of plugin permissions for the current Jira user. Anonymous callers are
 * refused at once. Otherwise the permissions are converted by PermissionsTransformer and checked
 * by the bridge fetched from its proxy on each call, with bridge failures rewrapped as environment
 * exceptions.
 */
package com.atlassian.rm.common.env.permissions;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;
import com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermissionsServiceBridge;
import com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermissionsServiceBridgeProxy;
import com.atlassian.rm.common.env.EnvironmentPortfolio1NotAvailableException;
import com.atlassian.rm.common.env.EnvironmentServiceException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.common.env.permissions.JiraPluginPermissionsService")
class JiraPluginPermissionsService implements EnvironmentPluginPermissionsService
{
    private final PluginPermissionsServiceBridgeProxy pluginPermissionsServiceBridgeProxy;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public JiraPluginPermissionsService(final PluginPermissionsServiceBridgeProxy pluginPermissionsServiceBridgeProxy,
            final JiraAuthenticationContext authenticationContext)
    {
        this.pluginPermissionsServiceBridgeProxy = pluginPermissionsServiceBridgeProxy;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public boolean check(final PluginPermission.Or pluginPermissions) throws EnvironmentServiceException
    {
        // Anonymous requests return false before the bridge is fetched, so a missing Portfolio 1
        // plugin raises no exception for them.
        if (!authenticationContext.isLoggedInUser())
        {
            return false;
        }
        try
        {
            // The proxy is asked on every call rather than its bridge being kept in a field. A
            // PluginNotAvailableException from this lookup or from the check becomes the Portfolio
            // 1 specific exception below.
            final PluginPermissionsServiceBridge pluginPermissionsServiceBridge = pluginPermissionsServiceBridgeProxy.get();
            return pluginPermissionsServiceBridge.check(PermissionsTransformer.transform(pluginPermissions));
        }
        catch (final PluginNotAvailableException e)
        {
            throw new EnvironmentPortfolio1NotAvailableException(e);
        }
        catch (final Portfolio1Exception e)
        {
            // Other Portfolio 1 errors surface as the general EnvironmentServiceException, the
            // only checked type the method declares.
            throw new EnvironmentServiceException(e);
        }
    }
}
