/*
 * Schedules and unschedules jobs on the scheduler service, keyed by a caller-supplied instance id
 * that is turned into a prefixed job id. Periodic and one-time requests each build a schedule and
 * then share one private method. That method attaches the runner key, the schedule and a run mode
 * of once per cluster, logs any job already held under that id, and submits the config. Scheduler
 * failures while scheduling come back as JposJobSchedulingException, and unscheduling maps the id
 * the same way so it targets the job that scheduling created.
 */
package com.atlassian.rm.common.env.jobscheduling;

import com.atlassian.scheduler.SchedulerService;
import com.atlassian.scheduler.SchedulerServiceException;
import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.JobRunnerKey;
import com.atlassian.scheduler.config.RunMode;
import com.atlassian.scheduler.config.Schedule;
import com.atlassian.scheduler.status.JobDetails;

import java.util.Date;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation of JposJobScheduleManager.
 */

@Component ("com.atlassian.rm.common.env.jobscheduling.DefaultJposJobScheduleManager")
public class DefaultJposJobScheduleManager implements JposJobScheduleManager
{
    private static final Logger LOG = LoggerFactory.getLogger(DefaultJposJobScheduleManager.class);

    // Source of the random jitter added to the first run of periodic jobs.
    private static final Random RANDOM = new Random();

    // The first run of a periodic job is delayed by the minimum delay plus a random jitter below the maximum.
    private static final int INTERVAL_SCHEDULE_MIN_DELAY = 1000 * 15;
    private static final int INTERVAL_SCHEDULE_MAX_JITTER = 10 * 1000;

    // A constant string used as a prefix in all job IDs.
    private static final String JOB_ID_PREFIX = "JPOS_JOB-";

    // The SchedulerService used to schedule and unschedule jobs.
    private final SchedulerService schedulerService;

    @Autowired
    public DefaultJposJobScheduleManager(final SchedulerService schedulerService)
    {
        this.schedulerService = schedulerService;
    }

    @Override
    public void schedulePeriodicJob(String jobKey, String jobInstanceId, long intervalInMillis)
    {
        // nextInt returns 0 to 9,999, so the first run falls 15,000 to 24,999 ms from now; for
        // example a jitter of 4,000 puts it 19 seconds out.
        int jitter = RANDOM.nextInt(INTERVAL_SCHEDULE_MAX_JITTER);
        Date firstRun = new Date(System.currentTimeMillis() + INTERVAL_SCHEDULE_MIN_DELAY + jitter);
        Schedule schedule = Schedule.forInterval(intervalInMillis, firstRun);
        JobRunnerKey jobRunnerKey = JobRunnerKey.of(jobKey);
        scheduleJob(jobRunnerKey, jobInstanceId, schedule);
    }

    @Override
    public void scheduleOneTimeJob(String jobKey, String jobInstanceId, Date runTime)
    {
        // The given run time is used as is, with none of the delay or jitter that periodic jobs
        // get.
        Schedule schedule = Schedule.runOnce(runTime);
        JobRunnerKey jobRunnerKey = JobRunnerKey.of(jobKey);
        // One-time jobs share the private scheduling path.
        scheduleJob(jobRunnerKey, jobInstanceId, schedule);
    }


    // RUN_ONCE_PER_CLUSTER makes each run execute on a single node. The lookup of an existing job
    // only feeds a log line: scheduling goes ahead whether or not a job already holds the id.
    private void scheduleJob(JobRunnerKey jobKey, String jobInstanceId, Schedule schedule)
    {
        JobConfig jobConfig = JobConfig.forJobRunnerKey(jobKey).withSchedule(schedule).withRunMode(RunMode.RUN_ONCE_PER_CLUSTER);
        LOG.info("Scheduling job. jobKey={}, jobInstanceId={}, schedule={}", new Object[] { jobKey, jobInstanceId, schedule });

        try
        {
            JobId jobId = toJobId(jobInstanceId);
            final JobDetails existingJobDetails = schedulerService.getJobDetails(jobId);
            if (existingJobDetails != null)
            {
                LOG.info("We will be replacing an existing job. jobId={}, existingJobDetails={}", jobId, existingJobDetails);
            }

            schedulerService.scheduleJob(jobId, jobConfig);
            LOG.info("Successfully scheduled. jobId=" + jobId);
        }
        catch (SchedulerServiceException sse)
        {
            // The checked scheduler error is wrapped in JposJobSchedulingException, which must be
            // unchecked since the method declares no throws, with the key and instance id in the
            // message.
            throw new JposJobSchedulingException(String.format("Unable to schedule job. jobKey=%s, jobInstanceId=%s", jobKey, jobInstanceId), sse);
        }
    }

    /**
     * Removes the scheduled job with the given instance id.
     */

    @Override
    public void unscheduleJob(String jobInstanceId)
    {
        // Goes through toJobId so the id matches the one scheduleJob built for the same instance
        // id.
        JobId jobId = toJobId(jobInstanceId);
        schedulerService.unscheduleJob(jobId);
    }

    // Prepends JOB_ID_PREFIX, so instance id "42" becomes job id "JPOS_JOB-42", and scheduling the
    // same instance id twice targets one job id.
    private static JobId toJobId(String jobInstanceId)
    {
        return JobId.of(JOB_ID_PREFIX + jobInstanceId);
    }
}
