package com.atlassian.rm.common.bridges.jira;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.api.BridgeProxy;

import java.util.List;

/**
 * A proxy for a Jira bridge: hands out the implementation for the running Jira version.
 */
public abstract class JiraBridgeProxy<B> extends BridgeProxy<B>
{
    private final BuildUtilsInfo buildUtilsInfo;

    protected JiraBridgeProxy(final List<B> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        super(bridges);
        this.buildUtilsInfo = buildUtilsInfo;
    }

    public B get()
    {
        return getBridgeFor(parseVersion(buildUtilsInfo.getVersion()));
    }
}
