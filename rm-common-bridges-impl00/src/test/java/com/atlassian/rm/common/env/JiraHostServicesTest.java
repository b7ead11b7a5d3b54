/*
 * Tests the environment services against an in-memory Jira host held by the JUnit rule field host,
 * which gives beans through bean and the host's own services through host.jira. The four tests
 * cover job scheduling, mail, request caches and MAU tagging. The outcome of each call is checked
 * in the host's state rather than through the service under test.
 */
package com.atlassian.rm.common.env;

import com.atlassian.mail.Email;
import com.atlassian.mail.MailException;
import com.atlassian.mail.server.InMemorySMTPMailServer;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;
import com.atlassian.rm.common.env.analytics.EnvironmentMauTrackingService;
import com.atlassian.rm.common.env.cache.EnvironmentCacheFactory;
import com.atlassian.rm.common.env.cache.EnvironmentRequestCache;
import com.atlassian.rm.common.env.email.BaseJiraEmailService;
import com.atlassian.rm.common.env.email.NoMailServerDefinedException;
import com.atlassian.rm.common.env.jobscheduling.JposJobScheduleManager;
import com.atlassian.rm.common.env.jobscheduling.JposJobSchedulingException;
import com.atlassian.scheduler.SchedulerServiceException;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.JobRunnerKey;
import com.atlassian.scheduler.config.RunMode;
import com.atlassian.scheduler.status.JobDetails;
import com.google.common.base.Optional;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class JiraHostServicesTest
{
    /**
     * JUnit creates a new instance of the test class, and so of this rule, for each test method.
     */
    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges");

    @Test
    public void jobsAreScheduledReplacedAndUnscheduled()
    {
        final JposJobScheduleManager jobs = host.bean(JposJobScheduleManager.class);
        // The scheduler's job id is the name given to the manager prefixed with JPOS_JOB-, so jobs
        // named sync are looked up as JPOS_JOB-sync.
        final JobId jobId = JobId.of("JPOS_JOB-sync");

        final long before = System.currentTimeMillis();
        jobs.schedulePeriodicJob("runner", "sync", 60000);
        final JobDetails periodic = host.jira.schedulerService.getJobDetails(jobId);
        final long firstRun = periodic.getSchedule().getFirstRunTime().getTime();
        // The first run must fall 15 to 25 seconds after scheduling. For example, with before at
        // 1,000,000 ms, the first run must be at least 1,015,000 and below now plus 25,000, which
        // leaves room for time spent in the call.
        assertTrue(firstRun >= before + 15000 && firstRun < System.currentTimeMillis() + 25000);
        assertEquals(60000, periodic.getSchedule().getIntervalInMillis());
        assertEquals(RunMode.RUN_ONCE_PER_CLUSTER, periodic.getRunMode());

        final Date runTime = new Date(before + 3600000);
        // Scheduling again under the name sync replaces the periodic job: the same JobId now holds
        // the other runner, the given first run time and an interval of 0.
        jobs.scheduleOneTimeJob("other-runner", "sync", runTime);
        final JobDetails oneTime = host.jira.schedulerService.getJobDetails(jobId);
        assertEquals(JobRunnerKey.of("other-runner"), oneTime.getJobRunnerKey());
        assertEquals(runTime, oneTime.getSchedule().getFirstRunTime());
        assertEquals(0, oneTime.getSchedule().getIntervalInMillis());

        jobs.unscheduleJob("sync");
        assertNull(host.jira.schedulerService.getJobDetails(jobId));

        host.jira.schedulerService.shutdown();
        // Once the scheduler is shut down, scheduling fails, and the manager rethrows the
        // SchedulerServiceException as the cause of a JposJobSchedulingException.
        final JposJobSchedulingException e = assertThrows(JposJobSchedulingException.class,
                () -> jobs.scheduleOneTimeJob("runner", "late", runTime));
        assertTrue(e.getCause() instanceof SchedulerServiceException);
    }

    @Test
    public void mailNeedsAServerThatThenGetsTheMessage() throws Exception
    {
        // The anonymous subclass with an empty body builds the service straight from the host's
        // mail server manager, outside the bean container.
        final BaseJiraEmailService mail = new BaseJiraEmailService(host.jira.mailServerManager)
        {
        };
        // With no default SMTP server set, sending fails with NoMailServerDefinedException.
        assertThrows(NoMailServerDefinedException.class, () -> mail.sendMail("a@example.com", "A", "b@example.com", "S", "M"));

        final InMemorySMTPMailServer server = new InMemorySMTPMailServer();
        host.jira.mailServerManager.setDefaultSMTPMailServer(server);
        // The arguments are sender address, sender name, recipient, subject and body, as the
        // assertions on the sent message show.
        mail.sendMail("a@example.com", "A", "b@example.com", "Subject", "Message");
        final Email sent = server.getSentMessages().get(0);
        assertEquals("b@example.com", sent.getTo());
        assertEquals("A", sent.getFromName());
        assertEquals("Subject", sent.getSubject());
        assertEquals("Message", sent.getBody());

        // A null recipient surfaces as EnvironmentServiceException whose cause is a MailException.
        final EnvironmentServiceException e = assertThrows(EnvironmentServiceException.class,
                () -> mail.sendMail("a@example.com", "A", null, "Subject", "Message"));
        assertTrue(e.getCause() instanceof MailException);
    }

    @Test
    public void requestCachesKeepTheirValueUntilTheNextRequest() throws Exception
    {
        final EnvironmentCacheFactory caches = host.bean(EnvironmentCacheFactory.class);
        final EnvironmentRequestCache<String> cache = caches.createRequestCache("names", 60);

        assertEquals("first", cache.getOrLoad(() -> "first"));
        // The second loader never runs: the first call stored "first", so getOrLoad returns that
        // value instead.
        assertEquals("first", cache.getOrLoad(() -> "second"));
        // Starting a new request empties caches made by this factory, so get reports absent.
        caches.signalNewRequest();
        assertEquals(Optional.absent(), cache.get());
        cache.store("stored");
        assertEquals(Optional.of("stored"), cache.get());
        // discard removes a stored value within the same request.
        cache.discard();
        assertEquals(Optional.absent(), cache.get());
    }

    @Test
    public void mauTrackingTagsTheCurrentThread()
    {
        // The tag is read back on the test's own thread, the one that called tagCurrentRequest.
        host.bean(EnvironmentMauTrackingService.class).tagCurrentRequest();
        assertEquals(RoadmapPlugin.PLUGIN_KEY, host.jira.mauEventService.getApplicationForThread());
    }
}
