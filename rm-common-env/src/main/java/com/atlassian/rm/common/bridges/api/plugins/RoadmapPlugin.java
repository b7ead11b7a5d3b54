/*
 * A Spring component that asks the host's PluginAccessor for one plug-in by a fixed key on every
 * get call. When the plug-in is missing or disabled it throws the checked
 * PluginNotAvailableException rather than returning null.
 */
package com.atlassian.rm.common.bridges.api.plugins;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds the roadmap plug-in among the enabled plug-ins of the host.
 */
@Component("com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin")
public class RoadmapPlugin
{
    public static final String PLUGIN_KEY = "com.alnono.roadmap";

    private final PluginAccessor pluginAccessor;

    @Autowired
    public RoadmapPlugin(final PluginAccessor pluginAccessor)
    {
        this.pluginAccessor = pluginAccessor;
    }

    public Plugin get() throws PluginNotAvailableException
    {
        final Plugin plugin = pluginAccessor.getEnabledPlugin(PLUGIN_KEY);
        // A null result covers both a plug-in that is not installed and one that is disabled.
        if (plugin == null)
        {
            throw new PluginNotAvailableException(String.format("Plugin %s is not installed or not enabled", PLUGIN_KEY));
        }
        return plugin;
    }
}
