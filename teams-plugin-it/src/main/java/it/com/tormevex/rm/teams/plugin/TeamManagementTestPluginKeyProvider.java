/*
 * Spring component that supplies, through PluginKeyProvider, the fixed plugin key and display name
 * used by the integration tests. Both values come from the public constants, so code can also read
 * them directly.
 */
package it.com.tormevex.rm.teams.plugin;

import com.atlassian.rm.common.bridges.jira.launch.PluginKeyProvider;

import org.springframework.stereotype.Component;

/**
 * Supplies the plugin key and display name used by the integration tests.
 */
@Component ("it.com.tormevex.rm.teams.plugin.TeamManagementTestPluginKeyProvider")
/* package */ class TeamManagementTestPluginKeyProvider implements PluginKeyProvider
{
    public static final String PLUGIN_KEY = "com.atlassian.teams-tests";
    public static final String PLUGIN_DISPLAY_NAME = "JIRA Team Management [TEST]";

    @Override
    public String getPluginKey()
    {
        return PLUGIN_KEY;
    }

    @Override
    public String getDisplayName()
    {
        return PLUGIN_DISPLAY_NAME;
    }
}
