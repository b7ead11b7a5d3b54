/*
 * Checks an Or group of bridge permissions against the roadmap plugin's PluginPermissionsService.
 * On each call, check creates a service accessor from the injected provider. It translates every
 * bridge PluginPermission in the group into the plugin enum constant of the same name and wraps
 * them in the plugin's own Or type. It then returns the plugin's verdict. Exceptions from creating
 * the accessor, translating or checking go to ExceptionHandler.handleException, and its result is
 * returned.
 */
package com.atlassian.rm.common.bridges.jpo1.impl00.permissions;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;
import com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermission;
import com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermissionsServiceBridge;
import com.atlassian.rm.common.bridges.jpo1.impl00.common.ExceptionHandler;
import com.alnono.roadmap.api.PluginPermissionsService;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jpo1.impl00.permissions.PluginPermissionsServiceBridge00")
@SupportedVersions(all = true)
class PluginPermissionsServiceBridge00 implements PluginPermissionsServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public PluginPermissionsServiceBridge00(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public boolean check(PluginPermission.Or pluginPermissions)
            throws PluginNotAvailableException, Portfolio1Exception
    {
        try
        {
            BundleServiceAccessor<PluginPermissionsService> serviceAccessor =
                    bundleServiceAccessorProvider.createServiceAccessor(PluginPermissionsService.class);

            // The permissions are consumed through their spliterator in a sequential stream,
            // keeping the group's order in the list. An empty group becomes an empty list passed
            // on as is. A bridge constant with no same-named plugin constant makes Enum.valueOf
            // throw IllegalArgumentException.
            return serviceAccessor.perform(pps -> {
                // translate bridge permissions into the plugin's enum by constant name
                Collection<com.alnono.roadmap.api.PluginPermission> portfolio1Permissions =
                        StreamSupport.stream(pluginPermissions.getPermissions().spliterator(), false)
                                .map(pluginPermission -> Enum.valueOf(com.alnono.roadmap.api.PluginPermission.class,
                                        pluginPermission.name()))
                                .collect(Collectors.toList());

                // The group is rebuilt as the plugin's Or type because the service's check takes
                // that type, not the bridge's.
                return pps.check(new com.alnono.roadmap.api.PluginPermission.Or(portfolio1Permissions));
            });
        }
        catch (Exception e)
        {
            // Catching Exception also covers the unchecked IllegalArgumentException from the name
            // mapping, not just accessor failures.
            return ExceptionHandler.handleException(e);
        }
    }
}
