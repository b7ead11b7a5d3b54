package com.atlassian.rm.common.env.jobscheduling;

import java.util.Date;

/**
 * Schedules jobs with Jira's scheduler. A job runs the job runner registered under its key; its
 * instance id names it, so scheduling the same instance id again replaces the job.
 */
public interface JposJobScheduleManager
{
    void schedulePeriodicJob(String jobKey, String jobInstanceId, long intervalInMillis);

    void scheduleOneTimeJob(String jobKey, String jobInstanceId, Date runTime);

    void unscheduleJob(String jobInstanceId);
}
