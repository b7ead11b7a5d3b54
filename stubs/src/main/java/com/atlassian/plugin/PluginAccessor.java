/*
 * Stand-in for the plug-in system's accessor: finds the plug-ins installed beside this one.
 */
package com.atlassian.plugin;

public interface PluginAccessor
{
    /**
     * @return the plug-in with that key if it is installed and enabled, else null
     */
    Plugin getEnabledPlugin(String pluginKey);
}
