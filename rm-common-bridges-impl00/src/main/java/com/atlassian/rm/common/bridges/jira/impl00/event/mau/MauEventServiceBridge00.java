/*
 * Tags the current thread's activity with the roadmap plug-in's key by handing
 * RoadmapPlugin.PLUGIN_KEY to Jira's MauEventService.
 */
package com.atlassian.rm.common.bridges.jira.impl00.event.mau;

import com.atlassian.jira.event.mau.MauEventService;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;
import com.atlassian.rm.common.bridges.jira.event.mau.MauEventServiceBridge;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.event.mau.MauEventServiceBridge00")
@SupportedVersions(all = true)
class MauEventServiceBridge00 implements MauEventServiceBridge
{
    private final MauEventService mauEventService;

    @Autowired
    MauEventServiceBridge00(final MauEventService mauEventService)
    {
        this.mauEventService = mauEventService;
    }

    @Override
    public void setPortfolioApplicationForCurrentThread()
    {
        // The key is set for the calling thread only; JiraHostServicesTest reads it back on that
        // same thread through getApplicationForThread.
        mauEventService.setApplicationForThread(RoadmapPlugin.PLUGIN_KEY);
    }
}
