package com.atlassian.rm.common.bridges.api.plugins;

import com.atlassian.rm.common.bridges.api.BridgeProxy;

import java.util.List;

/**
 * A proxy for a bridge to the roadmap plug-in: hands out the implementation for the running version
 * of that plug-in.
 */
public abstract class PluginBridgeProxy<B> extends BridgeProxy<B>
{
    private final RoadmapPlugin roadmapPlugin;

    protected PluginBridgeProxy(final List<B> bridges, final RoadmapPlugin roadmapPlugin)
    {
        super(bridges);
        this.roadmapPlugin = roadmapPlugin;
    }

    /**
     * @throws PluginNotAvailableException when the roadmap plug-in is not enabled
     */
    public B get() throws PluginNotAvailableException
    {
        return getBridgeFor(parseVersion(roadmapPlugin.get().getPluginInformation().getVersion()));
    }
}
