package com.atlassian.rm.teams.bridges.jpo2.api.publicapi;

/**
 * Whether the roadmap plug-in's API can be reached.
 */
public interface PublicAPIConnectivityServiceBridge
{
    boolean checkConnectivity();
}
