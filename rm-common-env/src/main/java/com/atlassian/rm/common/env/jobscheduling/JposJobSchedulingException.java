/*
 * Unchecked, so scheduling calls need no throws clause; it keeps both the message and the cause.
 */
package com.atlassian.rm.common.env.jobscheduling;

/**
 * Jira's scheduler refused a job.
 */
public class JposJobSchedulingException extends RuntimeException
{
    public JposJobSchedulingException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
