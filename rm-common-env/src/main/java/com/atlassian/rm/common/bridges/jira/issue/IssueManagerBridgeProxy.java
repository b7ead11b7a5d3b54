/*
 * Gathers all IssueManagerBridge beans through Spring list injection and passes them, along with
 * Jira's build details from BuildUtilsInfo, to the JiraBridgeProxy superclass.
 */
package com.atlassian.rm.common.bridges.jira.issue;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.IssueManagerBridgeProxy")
public class IssueManagerBridgeProxy extends JiraBridgeProxy<IssueManagerBridge>
{
    @Autowired
    public IssueManagerBridgeProxy(final List<IssueManagerBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        // The subclass only fixes the bridge type.
        super(bridges, buildUtilsInfo);
    }
}
