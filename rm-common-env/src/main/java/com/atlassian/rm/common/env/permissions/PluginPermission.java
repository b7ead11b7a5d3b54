package com.atlassian.rm.common.env.permissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the constant names of the bridge's permissions: they are mapped by name.
 */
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
