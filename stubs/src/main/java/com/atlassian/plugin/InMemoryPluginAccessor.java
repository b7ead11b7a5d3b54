/*
 * Stand-in for the plug-in system's accessor: knows the plug-ins installed through it, all enabled.
 */
package com.atlassian.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryPluginAccessor implements PluginAccessor
{
    private final Map<String, Plugin> pluginsByKey = new ConcurrentHashMap<>();

    public void install(final Plugin plugin)
    {
        pluginsByKey.put(plugin.getKey(), plugin);
    }

    @Override
    public Plugin getEnabledPlugin(final String pluginKey)
    {
        return pluginsByKey.get(pluginKey);
    }
}
