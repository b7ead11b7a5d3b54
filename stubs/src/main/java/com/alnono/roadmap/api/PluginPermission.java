/*
 * Stand-in for the roadmap plug-in's permissions.
 */
package com.alnono.roadmap.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public enum PluginPermission
{
    VIEW,
    EDIT,
    ADMINISTER;

    /**
     * Any one of the permissions.
     */
    public static class Or
    {
        private final List<PluginPermission> permissions;

        public Or(final Collection<PluginPermission> permissions)
        {
            this.permissions = new ArrayList<>(permissions);
        }

        public List<PluginPermission> getPermissions()
        {
            return permissions;
        }
    }
}
