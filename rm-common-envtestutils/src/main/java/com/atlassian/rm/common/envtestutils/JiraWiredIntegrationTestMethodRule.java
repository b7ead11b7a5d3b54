/*
 * Wraps each JUnit test method in a live Jira setup. apply returns a Statement that skips the
 * method through a JUnit assumption when areRequirementsMet rejects it. Otherwise it hands the
 * method's @WithFeatures and @FeatureRequirements to the FeatureAwareExecuteWrapper, whose
 * callback runs evaluateInternal. evaluateInternal logs in as admin, creates the @Projects
 * projects, clears caches and runs @WiredBefore methods on the test instance. It then logs in for
 * the method and runs it, and afterwards runs @WiredAfter methods and deletes the projects in a
 * finally block. It creates no users and leaves the Agile license check alone.
 */
package com.atlassian.rm.common.envtestutils;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.agile.customfields.AgileCustomFieldsServiceBridgeProxy;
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
import com.atlassian.rm.common.envtestutils.annotations.WiredAfter;
import com.atlassian.rm.common.envtestutils.annotations.WiredBefore;
import com.atlassian.rm.common.envtestutils.annotations.WithFeatures;
import com.google.common.base.Optional;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Assume;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;
import org.springframework.context.ApplicationContext;

/**
 * Test rule that uses the various services that require wired bridges from Jira.
 * This rule affects only particular test methods. This includes preparing projects
 * before each test as well as clearing out projects after the test has run.
 */
public class JiraWiredIntegrationTestMethodRule extends BaseJiraWiredIntegrationTestRule implements WiredIntegrationTestMethodRule
{
    private static final Log LOGGER = Log.with(JiraWiredIntegrationTestMethodRule.class);

    /**
     * The wrapper keeps its saved flag values in locals per call, so this single instance can
     * serve every test method the rule wraps.
     */
    private final FeatureAwareExecuteWrapper featureAwareExecuteWrapper;

    JiraWiredIntegrationTestMethodRule(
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
            final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker,
            final CacheClearingBridgeProxy cacheClearingBridgeProxy,
            final FeatureAwareExecuteWrapper featureAwareExecuteWrapper,
            final JiraThreadLocalUtilsBridgeBridgeProxy jiraThreadLocalUtilsBridgeBridgeProxy)
    {
        super(springContext, jiraVersionAccessor, agileLicenseBridgeProxy, loginServiceBridgeProxy, jiraAuthenticationContextBridgeProxy, agileProjectServiceBridgeProxy, projectServiceBridgeProxy, projectRoleServiceBridgeProxy, versionManagerBridgeProxy, userServiceBridgeProxy, userManagerBridgeProxy, avatarServiceBridgeProxy, avatarManagerBridgeProxy,
                issueServiceBridgeProxy, subtaskManagerBridgeProxy,
                workflowManagerBridgeProxy, agileCustomFieldsServiceBridgeProxy, customFieldHelperBridgeProxy, customFieldUpdateBridgeProxy, searchRequestServiceBridgeProxy, searchServiceBridgeProxy, cacheClearingBridgeProxy,
                teamManagementAvailabilityChecker, jiraThreadLocalUtilsBridgeBridgeProxy);
        this.featureAwareExecuteWrapper = featureAwareExecuteWrapper;
    }

    @Override
    public Statement apply(final Statement statement, final FrameworkMethod method, final Object target)
    {
        return new Statement()
        {
            @Override
            public void evaluate() throws Throwable
            {
                // A false result throws an assumption failure, which JUnit reports as skipped;
                // feature switching and project set-up below are skipped too.
                Assume.assumeTrue(areRequirementsMet(method.getMethod()));

                // Only method-level annotations are read here. When the class rule also runs, its
                // class-level features are already in effect and are restored only after all
                // methods finish.
                final WithFeatures featureAnnotation = method.getAnnotation(WithFeatures.class);
                final FeatureRequirements featureRequirements = method.getAnnotation(FeatureRequirements.class);

                featureAwareExecuteWrapper.evaluate(
                        featureAnnotation,
                        featureRequirements,
                        new FeatureAwareExecuteWrapper.ExecuteCallback()
                {
                    @Override
                    public void execute() throws Throwable
                    {
                        evaluateInternal(statement, method, target);
                    }
                });
            }
        };
    }

    private void evaluateInternal(final Statement statement, final FrameworkMethod method, final Object target)
            throws Throwable
    {
        final Projects projects = method.getAnnotation(Projects.class);
        // Hooks are looked up on the test instance's runtime class and invoked on that instance
        // through Optional.of(target), unlike the class rule, which passes no target.
        final List<Method> beforeMethods = getMethods(target.getClass(), WiredBefore.class);
        final List<Method> afterMethods = getMethods(target.getClass(), WiredAfter.class);
        try
        {
            // Admin login comes first, so project set-up, cache clearing and the @WiredBefore
            // hooks all run as admin.
            getLoginManager().loginAsAdmin();
            setUpProjects(projects);
            // Caches are cleared here after projects are created, whereas the class rule clears
            // them before any of its set-up.
            clearJiraCaches();
            runMethods(beforeMethods, Optional.of(target));
            // Switches to the user chosen for this method only after the hooks have run as admin,
            // so the test body alone runs under that identity.
            getLoginManager().loginFor(method.getMethod());
            statement.evaluate();
        }
        finally
        {
            try
            {
                // Runs whether the test passed or failed. An Exception is logged and swallowed so
                // project cleanup continues, while an Error thrown by a hook still propagates.
                runMethods(afterMethods, Optional.of(target));
            }
            catch (final Exception ex)
            {
                LOGGER.errorDebug(ex, "Exception during @WiredAfter method");
                ex.printStackTrace();
            }

            // Back to admin, because the test ran as the user picked by loginFor. If
            // deleteProjects throws after a failing test, its exception replaces the test's own,
            // as Java does for a finally block.
            getLoginManager().loginAsAdmin();
            deleteProjects();
        }
    }
}
