/*
 * Spring bean for issue-property access: it injects every IssuePropertyServiceBridge
 * implementation as a list and hands that list and Jira's BuildUtilsInfo to JiraBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jira.issue.properties;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.properties.IssuePropertyServiceBridgeProxy")
public class IssuePropertyServiceBridgeProxy extends JiraBridgeProxy<IssuePropertyServiceBridge>
{
    @Autowired
    public IssuePropertyServiceBridgeProxy(final List<IssuePropertyServiceBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        // Beyond this call the subclass only fixes the type parameter.
        super(bridges, buildUtilsInfo);
    }
}
