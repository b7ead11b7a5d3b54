/*
 * Converts the environment's Or permission group into the bridge's Or group by matching enum
 * constant names, so both enums must keep identical constant names.
 */
package com.atlassian.rm.common.env.permissions;

import java.util.stream.Collectors;

class PermissionsTransformer
{
    // Maps each permission onto the bridge enum constant of the same name.
    public static com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermission.Or
    transform(final PluginPermission.Or input)
    {
        // Order and duplicates carry over unchanged. A name missing from the bridge enum makes
        // Enum.valueOf throw IllegalArgumentException.
        return new com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermission.Or(
                input.getPermissions().stream()
                        .map(pluginPermission ->
                                Enum.valueOf(com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermission.class,
                                        pluginPermission.name()))
                        .collect(Collectors.toList()));
    }
}
