/*
 * Stand-in for atlassian-scheduler: keeps the jobs it is given (it runs none). Once shut down it refuses
 * new jobs.
 */
package com.atlassian.scheduler;

import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.status.JobDetails;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Jobs are only stored here and never run, unlike atlassian-scheduler, which runs a scheduled job
 * when it is due.
 */
public class InMemorySchedulerService implements SchedulerService
{
    private final Map<JobId, JobDetails> jobs = new ConcurrentHashMap<>();
    private volatile boolean shutdown;

    public void shutdown()
    {
        shutdown = true;
    }

    @Override
    public void scheduleJob(final JobId jobId, final JobConfig jobConfig) throws SchedulerServiceException
    {
        if (shutdown)
        {
            throw new SchedulerServiceException("The scheduler has been shut down");
        }
        jobs.put(jobId, new JobDetails(jobId, jobConfig.getJobRunnerKey(), jobConfig.getRunMode(), jobConfig.getSchedule()));
    }

    @Override
    public void unscheduleJob(final JobId jobId)
    {
        jobs.remove(jobId);
    }

    @Override
    public JobDetails getJobDetails(final JobId jobId)
    {
        return jobs.get(jobId);
    }
}
