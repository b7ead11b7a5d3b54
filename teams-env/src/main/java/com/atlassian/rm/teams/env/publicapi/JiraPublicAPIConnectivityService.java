/*
 * Reports whether the public API is reachable by fetching a bridge through a proxy and asking it.
 * Any failure while fetching or checking surfaces as an unchecked exception rather than a false
 * result.
 */
package com.atlassian.rm.teams.env.publicapi;

import com.atlassian.rm.teams.bridges.jpo2.api.publicapi.PublicAPIConnectivityServiceBridge;
import com.atlassian.rm.teams.bridges.jpo2.api.publicapi.PublicAPIConnectivityServiceBridgeProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Service that tests if the Public API is reachable
 *
 */
@Component ("com.atlassian.rm.teams.env.publicapi.JiraPublicAPIConnectivityService")
public class JiraPublicAPIConnectivityService implements PublicAPIConnectivityService
{
    private final PublicAPIConnectivityServiceBridgeProxy publicAPIConnectivityServiceBridgeProxy;

    @Autowired
    public JiraPublicAPIConnectivityService(final PublicAPIConnectivityServiceBridgeProxy publicAPIConnectivityServiceBridgeProxy)
    {
        this.publicAPIConnectivityServiceBridgeProxy = publicAPIConnectivityServiceBridgeProxy;
    }

    @Override
    public boolean checkConnectivity()
    {
        try
        {
            // The bridge is obtained from the proxy on each call rather than kept in a field.
            PublicAPIConnectivityServiceBridge connectivityService = publicAPIConnectivityServiceBridgeProxy.get();
            return connectivityService.checkConnectivity();
        }
        catch (Exception e)
        {
            // Wraps checked and unchecked failures alike and keeps the cause, so callers see one
            // RuntimeException type.
            throw new RuntimeException("Error trying to access public API.", e);
        }

    }
}
