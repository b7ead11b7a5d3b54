/*
 * Stand-in for atlassian-scheduler's schedule value: a first run time and, for repeating jobs, the
 * interval between runs (0 for a job that runs once).
 */
package com.atlassian.scheduler.config;

import java.util.Date;

public final class Schedule
{
    private final Date firstRunTime;
    private final long intervalInMillis;

    private Schedule(final Date firstRunTime, final long intervalInMillis)
    {
        if (intervalInMillis < 0)
        {
            throw new IllegalArgumentException("intervalInMillis must not be negative: " + intervalInMillis);
        }
        this.firstRunTime = firstRunTime == null ? null : new Date(firstRunTime.getTime());
        this.intervalInMillis = intervalInMillis;
    }

    /**
     * @param firstRunTime null for now
     */
    public static Schedule forInterval(final long intervalInMillis, final Date firstRunTime)
    {
        return new Schedule(firstRunTime, intervalInMillis);
    }

    /**
     * @param runTime null for now
     */
    public static Schedule runOnce(final Date runTime)
    {
        return new Schedule(runTime, 0);
    }

    public Date getFirstRunTime()
    {
        return firstRunTime == null ? null : new Date(firstRunTime.getTime());
    }

    public long getIntervalInMillis()
    {
        return intervalInMillis;
    }

    @Override
    public String toString()
    {
        return "Schedule[firstRunTime=" + firstRunTime + ", intervalInMillis=" + intervalInMillis + "]";
    }
}
