package com.atlassian.rm.common.env.analytics;

public interface EnvironmentMauTrackingService
{
    /**
     * Counts the current request toward the monthly active users of the application.
     */
    void tagCurrentRequest();
}
