/*
 * Stand-in for atlassian-scheduler's details of a scheduled job.
 */
package com.atlassian.scheduler.status;

import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.JobRunnerKey;
import com.atlassian.scheduler.config.RunMode;
import com.atlassian.scheduler.config.Schedule;

public final class JobDetails
{
    /**
     * The id is only shown by toString here, while atlassian-scheduler's JobDetails also returns
     * it from getJobId.
     */
    private final JobId jobId;
    private final JobRunnerKey jobRunnerKey;
    private final RunMode runMode;
    private final Schedule schedule;

    public JobDetails(final JobId jobId, final JobRunnerKey jobRunnerKey, final RunMode runMode, final Schedule schedule)
    {
        this.jobId = jobId;
        this.jobRunnerKey = jobRunnerKey;
        this.runMode = runMode;
        this.schedule = schedule;
    }

    public JobRunnerKey getJobRunnerKey()
    {
        return jobRunnerKey;
    }

    public RunMode getRunMode()
    {
        return runMode;
    }

    public Schedule getSchedule()
    {
        return schedule;
    }

    @Override
    public String toString()
    {
        return "JobDetails[jobId=" + jobId + ", jobRunnerKey=" + jobRunnerKey + ", runMode=" + runMode + ", schedule=" + schedule + "]";
    }
}
