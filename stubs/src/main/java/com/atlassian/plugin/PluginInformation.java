/*
 * Stand-in for a plug-in's descriptive information (its version).
 */
package com.atlassian.plugin;

public class PluginInformation
{
    private final String version;

    public PluginInformation(final String version)
    {
        this.version = version;
    }

    public String getVersion()
    {
        return version;
    }
}
