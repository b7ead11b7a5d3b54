package com.atlassian.rm.common.bridges.jira.launch;

/**
 * Supplies the key and display name of the running plug-in.
 */
public interface PluginKeyProvider
{
    String getPluginKey();

    String getDisplayName();
}
