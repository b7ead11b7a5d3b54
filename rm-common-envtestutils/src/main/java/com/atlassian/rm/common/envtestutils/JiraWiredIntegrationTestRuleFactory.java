/*
 * Supplies the Jira-specific integration test rules, one kind per test method and one per test
 * class, built from Spring-managed beans. Spring creates the instance through the annotated
 * constructor, which receives the application context and each bridge proxy. It fills the optional
 * team-management checker by field injection afterwards. Each factory method passes the stored
 * references into a new rule object, so every rule from one factory shares the same context and
 * proxy instances. The optional checker is read when a rule is created, so its value then is what
 * the rule receives.
 */
package com.atlassian.rm.common.envtestutils;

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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name equal to the fully qualified class name, so a lookup by
 * name must use this exact string rather than Spring's default lower-cased simple class name.
 */
@Component("com.atlassian.rm.common.envtestutils.JiraWiredIntegrationTestRuleFactory")
public class JiraWiredIntegrationTestRuleFactory implements WiredIntegrationTestRuleFactory
{
    /**
     * Kept only to pass on to each rule; this factory makes no lookups of its own in the context.
     */
    private final ApplicationContext springContext;
    /**
     * These final references are set once in the constructor and never reassigned, so one factory
     * hands the same instances to every rule it creates.
     */
    private final JiraVersionAccessor jiraVersionAccessor;
    private final JiraAuthenticationContextBridgeProxy jiraAuthenticationContextBridgeProxy;
    private final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy;
    private final LoginServiceBridgeProxy loginServiceBridgeProxy;
    private final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;
    private final ProjectRoleServiceBridgeProxy projectRoleServiceBridgeProxy;
    private final VersionManagerBridgeProxy versionManagerBridgeProxy;
    private final UserServiceBridgeProxy userServiceBridgeProxy;
    private final UserManagerBridgeProxy userManagerBridgeProxy;
    private final AvatarServiceBridgeProxy avatarServiceBridgeProxy;
    private final AvatarManagerBridgeProxy avatarManagerBridgeProxy;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final WorkflowManagerBridgeProxy workflowManagerBridgeProxy;
    private final SearchRequestServiceBridgeProxy searchRequestServiceBridgeProxy;
    private final SearchServiceBridgeProxy searchServiceBridgeProxy;
    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;
    private final CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy;
    private final SubtaskManagerBridgeProxy subtaskManagerBridgeProxy;
    private final CacheClearingBridgeProxy cacheClearingBridgeProxy;
    private final FeatureAwareExecuteWrapper featureAwareExecuteWrapper;
    /**
     * Optional dependency: when no bean of this type exists, Spring leaves the field null and that
     * null is passed into both rules. It is filled after construction, so it cannot be final and
     * is still unset while the constructor runs.
     */
    @Autowired(required = false)
    private TeamManagementAvailabilityChecker teamManagementAvailabilityChecker;
    /**
     * Not final, but assigned only in the constructor and never changed afterwards, so in practice
     * it behaves like the final references above.
     */
    private JiraThreadLocalUtilsBridgeBridgeProxy threadLocalUtilsBridgeBridgeProxy;

    /**
     * Constructor injection: Spring resolves each parameter to a bean and fails context startup if
     * one is missing, unlike the optional checker. Package-private visibility is enough because
     * Spring calls the constructor reflectively.
     */
    @Autowired
    JiraWiredIntegrationTestRuleFactory(final ApplicationContext springContext,
                                        final JiraVersionAccessor jiraVersionAccessor,
                                        final JiraAuthenticationContextBridgeProxy jiraAuthenticationContextBridgeProxy,
                                        final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
                                        final LoginServiceBridgeProxy loginServiceBridgeProxy,
                                        final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                        final ProjectServiceBridgeProxy projectServiceBridgeProxy,
                                        final ProjectRoleServiceBridgeProxy projectRoleServiceBridgeProxy,
                                        final VersionManagerBridgeProxy versionManagerBridgeProxy,
                                        final UserServiceBridgeProxy userServiceBridgeProxy,
                                        final UserManagerBridgeProxy userManagerBridgeProxy,
                                        final AvatarServiceBridgeProxy avatarServiceBridgeProxy,
                                        final AvatarManagerBridgeProxy avatarManagerBridgeProxy,
                                        final IssueServiceBridgeProxy issueServiceBridgeProxy,
                                        final WorkflowManagerBridgeProxy workflowManagerBridgeProxy,
                                        final SearchRequestServiceBridgeProxy searchRequestServiceBridgeProxy,
                                        final SearchServiceBridgeProxy searchServiceBridgeProxy,
                                        final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
                                        final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy,
                                        final CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy,
                                        final SubtaskManagerBridgeProxy subtaskManagerBridgeProxy,
                                        final CacheClearingBridgeProxy cacheClearingBridgeProxy,
                                        final FeatureAwareExecuteWrapper featureAwareExecuteWrapper,
                                        final JiraThreadLocalUtilsBridgeBridgeProxy threadLocalUtilsBridgeBridgeProxy)
    {
        // The parameter order here differs from the order the rule constructors expect, so each
        // factory method lists its arguments by the rule's own signature rather than copying this
        // list.
        this.springContext = springContext;
        this.jiraVersionAccessor = jiraVersionAccessor;
        this.jiraAuthenticationContextBridgeProxy = jiraAuthenticationContextBridgeProxy;
        this.agileLicenseBridgeProxy = agileLicenseBridgeProxy;
        this.loginServiceBridgeProxy = loginServiceBridgeProxy;
        this.agileProjectServiceBridgeProxy = agileProjectServiceBridgeProxy;
        this.projectServiceBridgeProxy = projectServiceBridgeProxy;
        this.projectRoleServiceBridgeProxy = projectRoleServiceBridgeProxy;
        this.versionManagerBridgeProxy = versionManagerBridgeProxy;
        this.userServiceBridgeProxy = userServiceBridgeProxy;
        this.userManagerBridgeProxy = userManagerBridgeProxy;
        this.avatarServiceBridgeProxy = avatarServiceBridgeProxy;
        this.avatarManagerBridgeProxy = avatarManagerBridgeProxy;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.workflowManagerBridgeProxy = workflowManagerBridgeProxy;
        this.searchRequestServiceBridgeProxy = searchRequestServiceBridgeProxy;
        this.searchServiceBridgeProxy = searchServiceBridgeProxy;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
        this.customFieldUpdateBridgeProxy = customFieldUpdateBridgeProxy;
        this.subtaskManagerBridgeProxy = subtaskManagerBridgeProxy;
        this.cacheClearingBridgeProxy = cacheClearingBridgeProxy;
        this.featureAwareExecuteWrapper = featureAwareExecuteWrapper;
        // Stored last, matching its position as the final argument in both rule constructors.
        this.threadLocalUtilsBridgeBridgeProxy = threadLocalUtilsBridgeBridgeProxy;
    }

    /**
     * Builds a new per-method rule on every call; nothing is cached here, so each caller gets its
     * own rule object.
     */
    public WiredIntegrationTestMethodRule createMethodRule()
    {
        // Arguments are positional: the checker comes before the cache-clearing proxy here, while
        // the class rule takes them the other way round, so keep each list in step with its own
        // constructor. The checker may be null when no bean was found.
        return new JiraWiredIntegrationTestMethodRule(springContext,
                jiraVersionAccessor,
                agileLicenseBridgeProxy,
                loginServiceBridgeProxy,
                jiraAuthenticationContextBridgeProxy,
                agileProjectServiceBridgeProxy,
                projectServiceBridgeProxy,
                projectRoleServiceBridgeProxy,
                versionManagerBridgeProxy,
                userServiceBridgeProxy,
                userManagerBridgeProxy,
                avatarServiceBridgeProxy,
                avatarManagerBridgeProxy,
                issueServiceBridgeProxy,
                subtaskManagerBridgeProxy,
                workflowManagerBridgeProxy,
                agileCustomFieldsServiceBridgeProxy,
                customFieldHelperBridgeProxy,
                customFieldUpdateBridgeProxy,
                searchRequestServiceBridgeProxy,
                searchServiceBridgeProxy,
                teamManagementAvailabilityChecker,
                cacheClearingBridgeProxy,
                featureAwareExecuteWrapper,
                threadLocalUtilsBridgeBridgeProxy
        );
    }

    /**
     * Class-level counterpart of createMethodRule, also returning a new object per call and
     * sharing the same references.
     */
    public WiredIntegrationTestClassRule createClassRule()
    {
        // Same references as the method rule, but cacheClearingBridgeProxy precedes
        // teamManagementAvailabilityChecker in this list.
        return new JiraWiredIntegrationTestClassRule(springContext,
                jiraVersionAccessor,
                agileLicenseBridgeProxy,
                loginServiceBridgeProxy,
                jiraAuthenticationContextBridgeProxy,
                agileProjectServiceBridgeProxy,
                projectServiceBridgeProxy,
                projectRoleServiceBridgeProxy,
                versionManagerBridgeProxy,
                userServiceBridgeProxy,
                userManagerBridgeProxy,
                avatarServiceBridgeProxy,
                avatarManagerBridgeProxy,
                issueServiceBridgeProxy,
                subtaskManagerBridgeProxy,
                workflowManagerBridgeProxy,
                agileCustomFieldsServiceBridgeProxy,
                customFieldHelperBridgeProxy,
                customFieldUpdateBridgeProxy,
                searchRequestServiceBridgeProxy,
                searchServiceBridgeProxy,
                cacheClearingBridgeProxy,
                teamManagementAvailabilityChecker,
                featureAwareExecuteWrapper,
                threadLocalUtilsBridgeBridgeProxy
        );
    }
}
