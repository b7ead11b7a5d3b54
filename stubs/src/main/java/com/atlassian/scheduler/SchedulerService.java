/*
 * Stand-in for atlassian-scheduler's scheduler service.
 */
package com.atlassian.scheduler;

import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.status.JobDetails;

public interface SchedulerService
{
    /**
     * Schedules the job under the id, replacing any job already scheduled under it.
     */
    void scheduleJob(JobId jobId, JobConfig jobConfig) throws SchedulerServiceException;

    void unscheduleJob(JobId jobId);

    /**
     * @return the job scheduled under the id, or null
     */
    JobDetails getJobDetails(JobId jobId);
}
