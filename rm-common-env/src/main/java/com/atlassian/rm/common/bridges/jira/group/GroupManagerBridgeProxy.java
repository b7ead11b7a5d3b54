/*
 * Spring component for the GroupManagerBridge implementations: it receives all of them as a list,
 * together with Jira's BuildUtilsInfo, and forwards both unchanged to JiraBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jira.group;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.group.GroupManagerBridgeProxy")
public class GroupManagerBridgeProxy extends JiraBridgeProxy<GroupManagerBridge>
{
    @Autowired
    public GroupManagerBridgeProxy(final List<GroupManagerBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        super(bridges, buildUtilsInfo);
    }
}
