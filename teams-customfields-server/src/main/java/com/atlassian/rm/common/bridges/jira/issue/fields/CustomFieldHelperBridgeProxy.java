/*
 * Spring component that gathers every CustomFieldHelperBridge implementation and hands the list,
 * with the host's build information, to JiraBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridgeProxy")
public class CustomFieldHelperBridgeProxy extends JiraBridgeProxy<CustomFieldHelperBridge>
{
    /**
     * Spring fills the list with every bean implementing the interface, CustomFieldHelperBridge00
     * among them.
     */
    @Autowired
    public CustomFieldHelperBridgeProxy(final List<CustomFieldHelperBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        super(bridges, buildUtilsInfo);
    }
}
