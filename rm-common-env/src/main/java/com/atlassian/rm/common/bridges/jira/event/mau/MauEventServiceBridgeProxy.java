/*
 * Makes the MauEventServiceBridge implementations available as one Spring bean: the constructor
 * takes every such bean Spring finds, plus Jira's build information, and hands both to
 * JiraBridgeProxy.
 */
package com.atlassian.rm.common.bridges.jira.event.mau;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.event.mau.MauEventServiceBridgeProxy")
public class MauEventServiceBridgeProxy extends JiraBridgeProxy<MauEventServiceBridge>
{
    @Autowired
    public MauEventServiceBridgeProxy(final List<MauEventServiceBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        super(bridges, buildUtilsInfo);
    }
}
