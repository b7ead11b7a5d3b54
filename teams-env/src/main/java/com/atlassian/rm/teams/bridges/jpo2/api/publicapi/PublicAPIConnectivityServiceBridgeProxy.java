/*
 * Spring component that collects every PublicAPIConnectivityServiceBridge implementation and
 * passes them, together with the roadmap plug-in handle, to PluginBridgeProxy.
 */
package com.atlassian.rm.teams.bridges.jpo2.api.publicapi;

import com.atlassian.rm.common.bridges.api.plugins.PluginBridgeProxy;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.bridges.jpo2.api.publicapi.PublicAPIConnectivityServiceBridgeProxy")
public class PublicAPIConnectivityServiceBridgeProxy extends PluginBridgeProxy<PublicAPIConnectivityServiceBridge>
{
    /**
     * Spring supplies every bean implementing the bridge interface, such as
     * PublicAPIConnectivityServiceBridge00, plus the roadmap plug-in bean.
     */
    @Autowired
    public PublicAPIConnectivityServiceBridgeProxy(final List<PublicAPIConnectivityServiceBridge> bridges,
            final RoadmapPlugin roadmapPlugin)
    {
        super(bridges, roadmapPlugin);
    }
}
