/*
 * Spring bean for the roadmap plug-in's permission check: all PluginPermissionsServiceBridge beans
 * arrive as one list and go, with the RoadmapPlugin, to PluginBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jpo1.api.permissions;

import com.atlassian.rm.common.bridges.api.plugins.PluginBridgeProxy;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jpo1.api.permissions.PluginPermissionsServiceBridgeProxy")
public class PluginPermissionsServiceBridgeProxy extends PluginBridgeProxy<PluginPermissionsServiceBridge>
{
    @Autowired
    public PluginPermissionsServiceBridgeProxy(final List<PluginPermissionsServiceBridge> bridges, final RoadmapPlugin roadmapPlugin)
    {
        // The subclass adds nothing beyond fixing the bridge type, so any further behaviour comes
        // from PluginBridgeProxy.
        super(bridges, roadmapPlugin);
    }
}
