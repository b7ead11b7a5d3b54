package com.atlassian.rm.common.env;

/**
 * Thrown when the roadmap plug-in a service needs is not available.
 */
public class EnvironmentPortfolio1NotAvailableException extends EnvironmentServiceException
{
    public EnvironmentPortfolio1NotAvailableException(Throwable cause)
    {
        super(cause);
    }
}
