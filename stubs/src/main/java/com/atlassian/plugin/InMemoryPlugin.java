/*
 * Stand-in for an installed plug-in: a key, a version and the service objects its container holds.
 */
package com.atlassian.plugin;

import com.atlassian.plugin.module.ContainerAccessor;

import java.util.List;
import java.util.stream.Collectors;

public class InMemoryPlugin implements Plugin
{
    private final String key;
    private final PluginInformation pluginInformation;
    private final List<Object> beans;

    public InMemoryPlugin(final String key, final String version, final Object... beans)
    {
        this.key = key;
        this.pluginInformation = new PluginInformation(version);
        this.beans = List.of(beans);
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public PluginInformation getPluginInformation()
    {
        return pluginInformation;
    }

    @Override
    public ContainerAccessor getContainerAccessor()
    {
        return new ContainerAccessor()
        {
            @Override
            public <T> List<T> getBeansOfType(final Class<T> type)
            {
                return beans.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
            }
        };
    }
}
