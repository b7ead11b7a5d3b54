package com.atlassian.rm.teams.env.publicapi;

public interface PublicAPIConnectivityService
{
    /**
     * @return whether the roadmap plug-in's API answers
     */
    boolean checkConnectivity();
}
