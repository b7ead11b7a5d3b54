/*
 * Stand-in for atlassian-scheduler's checked exception for a job that cannot be scheduled.
 */
package com.atlassian.scheduler;

public class SchedulerServiceException extends Exception
{
    public SchedulerServiceException(final String message)
    {
        super(message);
    }
}
