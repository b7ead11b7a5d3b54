/*
 * Wraps a whole JUnit test class in a live Jira setup. apply returns a Statement that skips the
 * class through a JUnit assumption when areRequirementsMet rejects it. Otherwise it hands the
 * class's @WithFeatures and @FeatureRequirements to the FeatureAwareExecuteWrapper, whose callback
 * runs evaluateInternal. evaluateInternal creates the NON_ADMIN user, turns off the Agile license
 * check, logs in as admin, sets up the @Projects projects and runs @WiredBeforeClass methods
 * before the tests. Afterwards it runs @WiredAfterClass methods and undoes the setup in nested
 * finally blocks. A per-rule map lets tests share objects through store and get.
 */
package com.atlassian.rm.common.envtestutils;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.agile.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.rm.common.bridges.agile.license.AgileLicenseServiceBridge;
import com.atlassian.rm.common.bridges.agile.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.rm.common.bridges.agile.project.AgileProjectServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.JiraVersionAccessor;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.cache.CacheClearingBridgeProxy;
import com.atlassian.rm.common.bridges.jira.filter.SearchRequestServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.IssueServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.SubtaskManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldUpdateBridgeProxy;
import com.atlassian.rm.common.bridges.jira.login.LoginServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.project.ProjectServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.project.version.VersionManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.projectroles.ProjectRoleServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.search.SearchServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.security.JiraAuthenticationContextBridgeProxy;
import com.atlassian.rm.common.bridges.jira.threading.JiraThreadLocalUtilsBridgeBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.workflow.WorkflowManagerBridgeProxy;
import com.atlassian.rm.common.envtestutils.annotations.FeatureRequirements;
import com.atlassian.rm.common.envtestutils.annotations.Projects;
import com.atlassian.rm.common.envtestutils.annotations.WiredAfterClass;
import com.atlassian.rm.common.envtestutils.annotations.WiredBeforeClass;
import com.atlassian.rm.common.envtestutils.annotations.WithFeatures;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.springframework.context.ApplicationContext;

/**
 * Test rule that uses the various services that require wired bridges from Jira.
 * This rule affects a whole test class. This includes preconfiguring users and
 * projects before each test class as well as clearing out projects after a whole test class has run.
 */
public class JiraWiredIntegrationTestClassRule extends BaseJiraWiredIntegrationTestRule implements WiredIntegrationTestClassRule
{
    private final FeatureAwareExecuteWrapper featureAwareExecuteWrapper;

    /**
     * Lives as long as the rule instance, so values stored by one test are visible to later tests
     * in the class; a repeated key overwrites the earlier value and a missing key reads back as
     * null.
     */
    private final Map<String, Object> keyValueStore;

    private static final Log LOGGER = Log.with(JiraWiredIntegrationTestClassRule.class);

    JiraWiredIntegrationTestClassRule(
            final ApplicationContext springContext,
            final JiraVersionAccessor jiraVersionAccessor,
            final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
            final LoginServiceBridgeProxy loginServiceBridgeProxy,
            final JiraAuthenticationContextBridgeProxy jiraAuthenticationContextBridgeProxy,
            final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
            final ProjectServiceBridgeProxy projectServiceBridgeProxy,
            final ProjectRoleServiceBridgeProxy projectRoleServiceBridgeProxy,
            final VersionManagerBridgeProxy versionManagerBridgeProxy,
            final UserServiceBridgeProxy userServiceBridgeProxy,
            final UserManagerBridgeProxy userManagerBridgeProxy,
            final AvatarServiceBridgeProxy avatarServiceBridgeProxy,
            final AvatarManagerBridgeProxy avatarManagerBridgeProxy,
            final IssueServiceBridgeProxy issueServiceBridgeProxy,
            final SubtaskManagerBridgeProxy subtaskManagerBridgeProxy,
            final WorkflowManagerBridgeProxy workflowManagerBridgeProxy,
            final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
            final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy,
            final CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy,
            final SearchRequestServiceBridgeProxy searchRequestServiceBridgeProxy,
            final SearchServiceBridgeProxy searchServiceBridgeProxy,
            final CacheClearingBridgeProxy cacheClearingBridgeProxy,
            final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker,
            final FeatureAwareExecuteWrapper featureAwareExecuteWrapper,
            final JiraThreadLocalUtilsBridgeBridgeProxy jiraThreadLocalUtilsBridgeBridgeProxy)
    {
      super(springContext, jiraVersionAccessor, agileLicenseBridgeProxy, loginServiceBridgeProxy, jiraAuthenticationContextBridgeProxy, agileProjectServiceBridgeProxy, projectServiceBridgeProxy, projectRoleServiceBridgeProxy, versionManagerBridgeProxy, userServiceBridgeProxy, userManagerBridgeProxy, avatarServiceBridgeProxy, avatarManagerBridgeProxy,
            issueServiceBridgeProxy, subtaskManagerBridgeProxy, workflowManagerBridgeProxy, agileCustomFieldsServiceBridgeProxy,
            customFieldHelperBridgeProxy, customFieldUpdateBridgeProxy, searchRequestServiceBridgeProxy, searchServiceBridgeProxy, cacheClearingBridgeProxy, teamManagementAvailabilityChecker, jiraThreadLocalUtilsBridgeBridgeProxy);
        this.featureAwareExecuteWrapper = featureAwareExecuteWrapper;

        // keyValueStore can be used by test to store and retrieve objects (e.g. projects, issue statuses)
        keyValueStore = Maps.newHashMap();
    }

    @Override
    public Statement apply(final Statement base, final Description description)
    {
        return new Statement()
        {
            @Override
            public void evaluate() throws Throwable
            {
                // A false result throws an assumption failure, which JUnit reports as skipped
                // rather than failed; nothing below runs, so no features are switched and no user
                // is created.
                Assume.assumeTrue(areRequirementsMet(description));

                // Read from the class Description, so only class-level annotations steer the
                // features and requirements here.
                final WithFeatures featureAnnotation = description.getAnnotation(WithFeatures.class);
                final FeatureRequirements featureRequirements = description.getAnnotation(FeatureRequirements.class);

                featureAwareExecuteWrapper.evaluate(
                        featureAnnotation,
                        featureRequirements,
                        new FeatureAwareExecuteWrapper.ExecuteCallback()
                {
                    @Override
                    public void execute() throws Throwable
                    {
                        evaluateInternal(base, description);
                    }
                });
            }
        };
    }

    private void evaluateInternal(final Statement base, final Description description) throws Throwable
    {
        final Projects projects = description.getAnnotation(Projects.class);
        // The test class is loaded by name through this rule's class loader so its hook methods
        // can be found by reflection.
        final Class<?> testClass = getClass().getClassLoader().loadClass(description.getClassName());
        // Hooks are gathered before the try, so a failure to load the class or find methods
        // happens before anything in Jira is changed and no cleanup runs.
        final List<Method> beforeMethods = getMethods(testClass, WiredBeforeClass.class);
        final List<Method> afterMethods = getMethods(testClass, WiredAfterClass.class);

        // Anything that throws in this try block will still trigger the finally block guaranteeing all the cleanup
        try
        {
            clearJiraCaches();
            // User creation sits inside the outer try, so the outer finally attempts deletion even
            // when creation itself or any later step throws.
            getUserUtils().createUser(User.NON_ADMIN);
            getUserUtils().addUserToGroup(User.NON_ADMIN, "jira-developers");

            try
            {
                // Paired with enableAgileLicenseCheck in the inner finally, which runs once this
                // inner try has been entered, even if this call or set-up throws.
                disableAgileLicenseCheck();

                getLoginManager().loginAsAdmin();
                setUpProjects(projects);
                // No target instance is passed for class-level hooks, since a class rule runs
                // around all test instances rather than inside one.
                runMethods(beforeMethods, Optional.absent());

                // Runs every test in the class, each wrapped by its own method-level rules.
                base.evaluate();
            }
            finally
            {
                try
                {
                    // Failures here are logged and printed but not rethrown, so the admin login,
                    // project deletion and license re-enable below still run. Only Exception is
                    // caught, so an Error thrown by a hook propagates from here.
                    runMethods(afterMethods, Optional.absent());
                }
                catch (final Exception ex)
                {
                    LOGGER.errorDebug(ex, "Exception during @WiredAfterClass method");
                    ex.printStackTrace();
                }

                // Logs in as admin again, because tests or hooks may have changed the current user
                // before the projects are deleted.
                getLoginManager().loginAsAdmin();
                deleteProjects();
                enableAgileLicenseCheck();
            }
        }
        finally
        {
            // Don't need to do these inside the second try block as we'll still reach them even if an exception
            // is thrown from above (by virtue of them being in a finally block)
            try
            {
                // Attempted even when createUser failed. Any Exception is logged and swallowed so
                // it cannot replace an earlier failure from the tests or the set-up.
                getUserUtils().deleteUser(User.NON_ADMIN);
            }
            catch (final Exception ex)
            {
                LOGGER.errorDebug(ex, "Failed to delete NON_ADMIN user.");
            }
        }
    }

    /**
     * Acts only when Agile is available; otherwise the license bridge is never touched. The
     * proxy's object is cast to AgileLicenseServiceBridge to reach setCheckEnabled.
     */
    @Override
    protected void disableAgileLicenseCheck() throws Exception
    {
        // disable the Agile license check when we have Agile in the system
        if (getAgileAvailabilityService().isAgileAvailable())
        {
            ((AgileLicenseServiceBridge) getAgileLicenseBridgeProxy().get()).setCheckEnabled(false);
        }
    }

    /**
     * Uses the same availability check as disableAgileLicenseCheck, so a run without Agile skips
     * both calls and never calls get on the license proxy.
     */
    @Override
    protected void enableAgileLicenseCheck() throws Exception
    {
        // enable the Agile license check back when we have Agile in the system
        if (getAgileAvailabilityService().isAgileAvailable())
        {
            ((AgileLicenseServiceBridge) getAgileLicenseBridgeProxy().get()).setCheckEnabled(true);
        }
    }

    @Override
    public <T> void store(final String key, final T value)
    {
        keyValueStore.put(key, value);
    }

    @Override
    public <T> T get(final String key)
    {
        // Unchecked cast: T is inferred at the call site, so a value read back as the wrong type
        // fails with ClassCastException where the caller uses it, not here.
        return (T) keyValueStore.get(key);
    }
}
