package com.atlassian.rm.common.bridges.api.plugins.access;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

import java.util.function.Function;

/**
 * Runs code on a service of the roadmap plug-in, looked up anew for each call.
 */
public interface BundleServiceAccessor<S>
{
    /**
     * @return what the callback returns for the service
     * @throws PluginNotAvailableException when the plug-in or its service is not there
     */
    <T> T perform(Function<S, T> callback) throws PluginNotAvailableException;
}
