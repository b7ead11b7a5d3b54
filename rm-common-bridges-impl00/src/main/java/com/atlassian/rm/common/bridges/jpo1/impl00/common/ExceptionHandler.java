package com.atlassian.rm.common.bridges.jpo1.impl00.common;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;

public final class ExceptionHandler
{
    private ExceptionHandler()
    {
    }

    /**
     * Never returns: a missing plug-in is rethrown as it is, any other failure as a Portfolio1Exception.
     */
    public static <T> T handleException(final Exception e) throws PluginNotAvailableException, Portfolio1Exception
    {
        if (e instanceof PluginNotAvailableException)
        {
            throw (PluginNotAvailableException) e;
        }
        throw new Portfolio1Exception(e);
    }
}
