/*
 * Registers a Spring bean that collects every CacheFactoryBridge implementation in the context and
 * passes that list, with Jira's build information, to the JiraBridgeProxy base class.
 */
package com.atlassian.rm.common.bridges.jira.cache;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.cache.CacheFactoryBridgeProxy")
public class CacheFactoryBridgeProxy extends JiraBridgeProxy<CacheFactoryBridge>
{
    /**
     * Spring fills the list with all beans of that type.
     */
    @Autowired
    public CacheFactoryBridgeProxy(final List<CacheFactoryBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        super(bridges, buildUtilsInfo);
    }
}
