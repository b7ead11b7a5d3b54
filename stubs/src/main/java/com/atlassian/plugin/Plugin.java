/*
 * Stand-in for an installed plug-in.
 */
package com.atlassian.plugin;

import com.atlassian.plugin.module.ContainerAccessor;

public interface Plugin
{
    String getKey();

    PluginInformation getPluginInformation();

    /**
     * @return access to the beans of the plug-in's own container (the services it offers)
     */
    ContainerAccessor getContainerAccessor();
}
