/*
 * Tests the environment services on a host rule scanning the teams packages. Feature answers
 * follow the host's feature manager, and a .disabled flag wins over an enabled one. The public API
 * connectivity check depends on which roadmap plug-in is installed.
 */
package com.atlassian.rm.teams.env;

import com.atlassian.plugin.InMemoryPlugin;
import com.atlassian.rm.common.bridges.api.FeatureAccessor;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;
import com.atlassian.rm.common.env.StandInHost;
import com.atlassian.rm.teams.env.features.EnvironmentFeatureService;
import com.atlassian.rm.teams.env.publicapi.PublicAPIConnectivityService;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class TeamsEnvironmentTest
{
    private static final String MENU_ENTRY = "com.atlassian.rm.teams.menu.MainMenuEntry";
    private static final String CLIENT_REDIRECTS = "com.atlassian.rm.common.error.ClientRedirects";

    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges",
            "com.atlassian.rm.teams");

    @Test
    public void featuresFollowTheFeatureManagerWithDisabledWinningOverEnabled()
    {
        final EnvironmentFeatureService features = host.bean(EnvironmentFeatureService.class);
        final FeatureAccessor accessor = host.bean(FeatureAccessor.class);
        // These are the defaults before any flag is set: the menu entry starts off and client
        // redirects start on.
        assertFalse(features.isShowMenuEntry());
        assertTrue(features.isClientSideErrorRedirectsEnabled());

        host.jira.featureManager.enableFeature(MENU_ENTRY);
        assertTrue(features.isShowMenuEntry());
        assertTrue(accessor.isEnabled(MENU_ENTRY));
        // Setting the .disabled flag turns the menu entry off even though its plain flag stays
        // enabled.
        host.jira.featureManager.enableFeature(MENU_ENTRY + ".disabled");
        // Client redirects are on without any flag, so the .disabled flag alone turns them off.
        host.jira.featureManager.enableFeature(CLIENT_REDIRECTS + ".disabled");
        assertFalse(accessor.isEnabled(MENU_ENTRY));
        assertFalse(features.isClientSideErrorRedirectsEnabled());

        assertFalse(features.isPersonAvailabilityEnabled());
        // Person availability is switched on by a flag ending in .enabled, unlike the menu entry.
        host.jira.featureManager.enableFeature("com.atlassian.rm.common.PersonAvailability.enabled");
        assertTrue(features.isPersonAvailabilityEnabled());

        // A flag the accessor does not know reads as off even when the feature manager has it
        // enabled.
        host.jira.featureManager.enableFeature("unknown.feature");
        assertFalse(accessor.isEnabled("unknown.feature"));
    }

    @Test
    public void publicApiIsReachableWhenTheRoadmapPluginAnswers()
    {
        final PublicAPIConnectivityService connectivity = host.bean(PublicAPIConnectivityService.class);
        // With no roadmap plug-in installed, the check throws instead of returning false.
        assertThrows(RuntimeException.class, connectivity::checkConnectivity);

        // A bare plug-in under the roadmap key is not enough, and the check returns false.
        host.jira.pluginAccessor.install(new InMemoryPlugin(RoadmapPlugin.PLUGIN_KEY, "2.1.0"));
        assertFalse(connectivity.checkConnectivity());

        // Only the roadmap plug-in installed by the host makes the check succeed.
        host.installRoadmapPlugin();
        assertTrue(connectivity.checkConnectivity());
    }
}
