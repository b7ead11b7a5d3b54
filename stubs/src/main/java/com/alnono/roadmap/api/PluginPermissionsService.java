/*
 * Stand-in for the roadmap plug-in's permission check: answers from the permissions it was given.
 */
package com.alnono.roadmap.api;

import java.util.EnumSet;
import java.util.Set;

public class PluginPermissionsService
{
    private final Set<PluginPermission> grantedPermissions;

    public PluginPermissionsService(final Set<PluginPermission> grantedPermissions)
    {
        this.grantedPermissions = grantedPermissions.isEmpty()
                ? EnumSet.noneOf(PluginPermission.class) : EnumSet.copyOf(grantedPermissions);
    }

    /**
     * @return whether at least one of the permissions is granted
     */
    public boolean check(final PluginPermission.Or permissions)
    {
        return permissions.getPermissions().stream().anyMatch(grantedPermissions::contains);
    }
}
