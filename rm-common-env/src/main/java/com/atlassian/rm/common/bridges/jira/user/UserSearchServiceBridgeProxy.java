/*
 * Registers the user-search proxy bean: Spring injects all UserSearchServiceBridge beans as one
 * list, and the constructor forwards it with Jira's build information to JiraBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jira.user;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.user.UserSearchServiceBridgeProxy")
public class UserSearchServiceBridgeProxy extends JiraBridgeProxy<UserSearchServiceBridge>
{
    @Autowired
    public UserSearchServiceBridgeProxy(final List<UserSearchServiceBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        super(bridges, buildUtilsInfo);
    }
}
