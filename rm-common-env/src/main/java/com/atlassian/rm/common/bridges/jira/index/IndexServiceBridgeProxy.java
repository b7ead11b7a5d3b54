/*
 * Registers the IndexServiceBridge proxy bean: every IndexServiceBridge bean is injected as a list
 * and passed, with Jira's build information, to JiraBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jira.index;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.index.IndexServiceBridgeProxy")
public class IndexServiceBridgeProxy extends JiraBridgeProxy<IndexServiceBridge>
{
    @Autowired
    public IndexServiceBridgeProxy(final List<IndexServiceBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        // Nothing else happens here; the subclass only fixes the bridge type.
        super(bridges, buildUtilsInfo);
    }
}
