/*
 * Asks the roadmap plug-in for its licence state.
 */
package com.atlassian.rm.common.bridges.jpo1.api.license;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;

/**
 * The roadmap plug-in's licence check.
 */
public interface LicenseServiceBridge
{
    /**
     * Portfolio1Exception carries the cause when the call into the plug-in fails.
     */
    LicenseInformation getLicenseInformation() throws PluginNotAvailableException, Portfolio1Exception;
}
