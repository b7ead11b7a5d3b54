/*
 * Tags the current request's thread for monthly-active-user tracking by calling
 * setPortfolioApplicationForCurrentThread on the bridge held by the proxy.
 */
package com.atlassian.rm.common.env.analytics;

import com.atlassian.rm.common.bridges.jira.event.mau.MauEventServiceBridgeProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Support Monthly active users
 */
@Component ("com.atlassian.rm.common.env.analytics.JiraMauTrackingService")
class JiraMauTrackingService implements EnvironmentMauTrackingService
{
    private final MauEventServiceBridgeProxy mauEventServiceBridgeProxy;

    @Autowired
    public JiraMauTrackingService(final MauEventServiceBridgeProxy mauEventServiceBridgeProxy)
    {
        this.mauEventServiceBridgeProxy = mauEventServiceBridgeProxy;
    }

    @Override
    public void tagCurrentRequest()
    {
        // The bridge is fetched from the proxy on every call rather than once at construction, so
        // each request reaches whatever bridge the proxy currently supplies.
        mauEventServiceBridgeProxy.get().setPortfolioApplicationForCurrentThread();
    }
}
