package com.atlassian.rm.common.bridges.api.plugins;

/**
 * The roadmap plug-in, or a service it should offer, is not there.
 */
public class PluginNotAvailableException extends Exception
{
    public PluginNotAvailableException(final String message)
    {
        super(message);
    }
}
