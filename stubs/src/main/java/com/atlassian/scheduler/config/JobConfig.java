/*
 * Stand-in for atlassian-scheduler's job configuration value: which runner, on what schedule, in which
 * run mode. Each "with" returns a new configuration.
 */
package com.atlassian.scheduler.config;

import java.util.Objects;

public final class JobConfig
{
    private final JobRunnerKey jobRunnerKey;
    private final Schedule schedule;
    private final RunMode runMode;

    private JobConfig(final JobRunnerKey jobRunnerKey, final Schedule schedule, final RunMode runMode)
    {
        this.jobRunnerKey = Objects.requireNonNull(jobRunnerKey);
        this.schedule = Objects.requireNonNull(schedule);
        this.runMode = Objects.requireNonNull(runMode);
    }

    /**
     * A job run once, now, on one node of the cluster.
     */
    public static JobConfig forJobRunnerKey(final JobRunnerKey jobRunnerKey)
    {
        return new JobConfig(jobRunnerKey, Schedule.runOnce(null), RunMode.RUN_ONCE_PER_CLUSTER);
    }

    public JobConfig withSchedule(final Schedule schedule)
    {
        return new JobConfig(jobRunnerKey, schedule, runMode);
    }

    public JobConfig withRunMode(final RunMode runMode)
    {
        return new JobConfig(jobRunnerKey, schedule, runMode);
    }

    public JobRunnerKey getJobRunnerKey()
    {
        return jobRunnerKey;
    }

    public Schedule getSchedule()
    {
        return schedule;
    }

    public RunMode getRunMode()
    {
        return runMode;
    }
}
