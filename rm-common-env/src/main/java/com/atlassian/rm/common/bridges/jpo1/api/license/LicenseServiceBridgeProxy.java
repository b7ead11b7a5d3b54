/*
 * Registers a Spring bean that takes every LicenseServiceBridge implementation and the
 * RoadmapPlugin and passes both to the PluginBridgeProxy base class.
 */
package com.atlassian.rm.common.bridges.jpo1.api.license;

import com.atlassian.rm.common.bridges.api.plugins.PluginBridgeProxy;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jpo1.api.license.LicenseServiceBridgeProxy")
public class LicenseServiceBridgeProxy extends PluginBridgeProxy<LicenseServiceBridge>
{
    @Autowired
    public LicenseServiceBridgeProxy(final List<LicenseServiceBridge> bridges, final RoadmapPlugin roadmapPlugin)
    {
        // The plug-in handle takes the place of the Jira build information that the Jira-side
        // proxies pass.
        super(bridges, roadmapPlugin);
    }
}
