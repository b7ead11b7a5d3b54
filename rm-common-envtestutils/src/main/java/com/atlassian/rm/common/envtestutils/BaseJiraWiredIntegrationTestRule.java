/*
 * Decides whether a test's annotated environment requirements hold in the running Jira, and builds
 * and tears down the projects that tests declare. The requirements cover Agile presence, version
 * and license, the Jira version, team-management presence and version, project roles and custom
 * fields. The constructor turns bridge proxies into helper utilities and bundles them into one
 * shared WiredTestUtils. setUpProjects creates autowired ProjectDefinition beans and instantiates
 * their projects, recording both in two maps keyed by definition class. deleteProjects reads those
 * maps to run cleanup, delete each project and assert it is gone. runMethods runs each
 * requirement-gated method after logging in for it.
 */
package com.atlassian.rm.common.envtestutils;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.bridges.agile.availability.AgileAvailabilityService;
import com.atlassian.rm.common.bridges.agile.availability.DefaultAgileAvailabilityService;
import com.atlassian.rm.common.bridges.agile.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.rm.common.bridges.agile.license.AgileLicenseServiceBridge;
import com.atlassian.rm.common.bridges.agile.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.rm.common.bridges.agile.project.AgileProjectServiceBridgeProxy;
import com.atlassian.rm.common.bridges.api.Version;
import com.atlassian.rm.common.bridges.api.VersionRange;
import com.atlassian.rm.common.bridges.jira.JiraVersionAccessor;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.cache.CacheClearingBridge;
import com.atlassian.rm.common.bridges.jira.cache.CacheClearingBridgeProxy;
import com.atlassian.rm.common.bridges.jira.filter.SearchRequestServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.IssueServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.SubtaskManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldUpdateBridge;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldUpdateBridgeProxy;
import com.atlassian.rm.common.bridges.jira.login.LoginServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.project.ProjectServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.project.version.VersionManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.projectroles.ProjectRoleServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.search.SearchServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.security.JiraAuthenticationContextBridgeProxy;
import com.atlassian.rm.common.bridges.jira.threading.JiraThreadLocalUtilsBridge;
import com.atlassian.rm.common.bridges.jira.threading.JiraThreadLocalUtilsBridgeBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.workflow.WorkflowManagerBridgeProxy;
import com.atlassian.rm.common.envtestutils.annotations.AgileRequirements;
import com.atlassian.rm.common.envtestutils.annotations.AgileVersions;
import com.atlassian.rm.common.envtestutils.annotations.CustomFieldRequirements;
import com.atlassian.rm.common.envtestutils.annotations.JiraRequirements;
import com.atlassian.rm.common.envtestutils.annotations.ProjectRolesRequirements;
import com.atlassian.rm.common.envtestutils.annotations.Projects;
import com.atlassian.rm.common.envtestutils.annotations.TeamManagementRequirements;
import com.atlassian.rm.common.envtestutils.tools.JiraFilterUtils;
import com.atlassian.rm.common.envtestutils.tools.JiraIssueUtils;
import com.atlassian.rm.common.envtestutils.tools.JiraLoginManager;
import com.atlassian.rm.common.envtestutils.tools.JiraProjectRoleUtils;
import com.atlassian.rm.common.envtestutils.tools.JiraProjectUtils;
import com.atlassian.rm.common.envtestutils.tools.JiraSearchUtils;
import com.atlassian.rm.common.envtestutils.tools.JiraUserUtils;
import com.atlassian.rm.common.envtestutils.tools.JiraVersionUtils;
import com.atlassian.rm.common.envtestutils.tools.ProjectRoleUtils;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.runner.Description;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;

import static com.google.common.base.Optional.of;
import static com.google.common.collect.Iterables.filter;
import static com.google.common.collect.Lists.newArrayList;

/**
 * A base JUnit {@link WiredIntegrationTestRule} that provides some project/login management related utilities.
 *
 */
abstract class BaseJiraWiredIntegrationTestRule implements WiredIntegrationTestRule
{
    /**
     * Built in the constructor from Jira's plugin accessor rather than injected like the other
     * collaborators.
     */
    private final AgileAvailabilityService agileAvailabilityService;
    /**
     * get() is called at each license check, so the bridge is resolved when the check runs, not
     * when the rule is built.
     */
    private final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy;
    /**
     * Its autowire-capable bean factory creates project definitions, so they can receive injected
     * services.
     */
    private final ApplicationContext springContext;
    private final JiraVersionAccessor jiraVersionAccessor;
    private final CacheClearingBridgeProxy cacheClearingBridgeProxy;
    /**
     * The same instance is handed to JiraFilterUtils and WiredTestUtils, so all of them share one
     * login state.
     */
    private final JiraLoginManager loginManager;
    private final JiraProjectUtils projectUtils;
    /**
     * May be null; the team-management check treats null the same as the plugin not being
     * available.
     */
    private final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker;
    private final JiraUserUtils userUtils;
    /**
     * Passed to every ProjectDefinition's instantiate and cleanup, and used for the project-role
     * requirement check.
     */
    private final WiredTestUtils wiredTestUtils;
    private final CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy;
    private final JiraThreadLocalUtilsBridgeBridgeProxy threadLocalUtilsBridgeBridgeProxy;

    /**
     * Agile versions that include the LexoRank extension.
     */
    private static final List<VersionRange> LEXORANK_EXTENSION_AGILE_VERSIONS =
            newArrayList(VersionRange.above("7.6.0-DAILY20171103151351"));

    /**
     * Agile versions that support board timezones.
     */
    private static final List<VersionRange> BOARD_TIMEZONE_AGILE_VERSIONS =
            newArrayList(VersionRange.above("7.6.0-DAILY20171103151351"));

    /**
     * Most proxies go straight into helper utilities and are not kept; only those needed later for
     * checks, deletion or cache clearing become fields. The order of assignments matters:
     * loginManager must be set before JiraFilterUtils is built, and userUtils before
     * WiredTestUtils.
     */
    BaseJiraWiredIntegrationTestRule(
            ApplicationContext springContext,
            JiraVersionAccessor jiraVersionAccessor,
            AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
            LoginServiceBridgeProxy loginServiceBridgeProxy,
            JiraAuthenticationContextBridgeProxy jiraAuthenticationContextBridgeProxy,
            AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
            ProjectServiceBridgeProxy projectServiceBridgeProxy,
            ProjectRoleServiceBridgeProxy projectRoleServiceBridgeProxy,
            VersionManagerBridgeProxy versionManagerBridgeProxy,
            UserServiceBridgeProxy userServiceBridgeProxy,
            UserManagerBridgeProxy userManagerBridgeProxy,
            AvatarServiceBridgeProxy avatarServiceBridgeProxy,
            AvatarManagerBridgeProxy avatarManagerBridgeProxy,
            IssueServiceBridgeProxy issueServiceBridgeProxy,
            SubtaskManagerBridgeProxy subtaskManagerBridgeProxy,
            WorkflowManagerBridgeProxy workflowManagerBridgeProxy,
            AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
            CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy,
            CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy,
            SearchRequestServiceBridgeProxy searchRequestServiceBridgeProxy,
            SearchServiceBridgeProxy searchServiceBridgeProxy,
            CacheClearingBridgeProxy cacheClearingBridgeProxy,
            TeamManagementAvailabilityChecker teamManagementAvailabilityChecker,
            JiraThreadLocalUtilsBridgeBridgeProxy threadLocalUtilsBridgeBridgeProxy)
    {
        this.springContext = springContext;
        this.jiraVersionAccessor = jiraVersionAccessor;
        // The plugin accessor is read from Jira's static ComponentAccessor when the rule is
        // constructed.
        this.agileAvailabilityService = new DefaultAgileAvailabilityService(ComponentAccessor.getPluginAccessor());
        this.agileLicenseBridgeProxy = agileLicenseBridgeProxy;
        this.loginManager = new JiraLoginManager(loginServiceBridgeProxy, userManagerBridgeProxy,
                jiraAuthenticationContextBridgeProxy);
        this.projectUtils = new JiraProjectUtils(agileProjectServiceBridgeProxy, projectServiceBridgeProxy);
        JiraProjectRoleUtils projectRoleUtils = new JiraProjectRoleUtils(projectRoleServiceBridgeProxy);
        JiraSearchUtils searchUtils = new JiraSearchUtils(searchServiceBridgeProxy);
        this.userUtils = new JiraUserUtils(
                userServiceBridgeProxy,
                userManagerBridgeProxy,
                avatarServiceBridgeProxy,
                avatarManagerBridgeProxy);
        JiraIssueUtils issueUtils = new JiraIssueUtils(
                issueServiceBridgeProxy,
                subtaskManagerBridgeProxy,
                workflowManagerBridgeProxy,
                agileCustomFieldsServiceBridgeProxy,
                customFieldHelperBridgeProxy);
        JiraVersionUtils versionUtils = new JiraVersionUtils(versionManagerBridgeProxy);
        // Reads this.loginManager, which was assigned above; building this helper before that
        // assignment would pass null.
        JiraFilterUtils filterUtils = new JiraFilterUtils(this.loginManager,
                searchRequestServiceBridgeProxy,
                searchServiceBridgeProxy);
        this.cacheClearingBridgeProxy = cacheClearingBridgeProxy;
        this.teamManagementAvailabilityChecker = teamManagementAvailabilityChecker;
        // The role, search, issue, version and filter helpers are locals, so afterwards they can
        // be reached only through this bundle, for example getProjectRoleUtils in the role check.
        this.wiredTestUtils = new WiredTestUtils(userUtils,
                issueUtils,
                loginManager,
                projectRoleUtils,
                projectUtils,
                searchUtils,
                versionUtils,
                filterUtils);
        this.customFieldUpdateBridgeProxy = customFieldUpdateBridgeProxy;
        this.threadLocalUtilsBridgeBridgeProxy = threadLocalUtilsBridgeBridgeProxy;
    }

    /**
     * Maps each definition class to the project it produced. setUpProjects fills it, getProject
     * reads it, and its key set drives deleteProjects.
     */
    private final Map<Class<? extends ProjectDefinition>, Project> projectInstances = Maps.newConcurrentMap();
    private final Map<Class<? extends ProjectDefinition>, ProjectDefinition> projectDefinitions = Maps.newConcurrentMap();

    /**
     * Returns our logged in user.
     *
     * @return the logged in user.
     */
    public ApplicationUser getLoggedInUser()
    {
        return loginManager.getLoggedInUser();
    }

    /**
     * Returns the project the specified {@link ProjectDefinition} produced.
     *
     * @param definitionClass the definition-class.
     * @return the {@link Project} produced by the specified {@link ProjectDefinition}.
     */
    public Project getProject(Class<? extends ProjectDefinition> definitionClass)
    {
        // Returns null for a class that was not part of the most recent setUpProjects call;
        // deleteProjects does not clear this map.
        return projectInstances.get(definitionClass);
    }

    /**
     * Returns an instance of the specified {@link ProjectDefinition} implementation.
     * <p>
     * The instance is autowired in the spring-context, so definitions may utilize {@link WiredTestUtils},
     * or some other service.
     *
     * @param definitionClass the definition-class.
     * @return an instance of the specified {@link ProjectDefinition} implementation.
     */
    public <T extends ProjectDefinition> T getProjectDefinition(Class<T> definitionClass)
    {
        // The unchecked cast holds because each value was created by createBean from its own key
        // class. Returns null for classes that were not set up.
        return (T) projectDefinitions.get(definitionClass);
    }

    /**
     * @return {@link WiredTestUtils} instance used by this {@link WiredIntegrationTestRule}.
     */
    public WiredTestUtils getWiredTestUtils()
    {
        return wiredTestUtils;
    }

    /**
     * @return agileAvailabilityService
     */
    protected AgileAvailabilityService getAgileAvailabilityService()
    {
        return agileAvailabilityService;
    }

    /**
     * @return agileLicenseBridgeProxy
     */
    protected AgileLicenseServiceBridgeProxy getAgileLicenseBridgeProxy()
    {
        return agileLicenseBridgeProxy;
    }

    /**
     * @return loginManager
     */
    protected JiraLoginManager getLoginManager()
    {
        return loginManager;
    }

    /**
     * @return userUtils
     */
    protected JiraUserUtils getUserUtils()
    {
        return userUtils;
    }

    protected void setUpProjects(Projects projectDefinitions) throws Exception
    {
        AutowireCapableBeanFactory beanFactory = springContext.getAutowireCapableBeanFactory();

        //clear previously set up projects
        projectInstances.clear();
        // The field has to be qualified because the parameter shadows its name.
        this.projectDefinitions.clear();

        if (projectDefinitions != null)
        {
            for (Class<? extends ProjectDefinition> definition : projectDefinitions.value())
            {
                // Spring's createBean instantiates the class and autowires it, so a definition may
                // depend on Spring-managed services.
                ProjectDefinition def = beanFactory.createBean(definition);
                this.projectDefinitions.put(definition, def);
            }
            // instantiateProjects builds a separate map, so projectInstances gains entries only if
            // every definition instantiated without throwing.
            projectInstances.putAll(instantiateProjects(this.projectDefinitions.values()));
        }
    }

    /**
     * Reads the five requirement annotations from the JUnit Description; an annotation that is
     * absent comes back null and counts as met. All five checks are evaluated before the results
     * are combined, so a later check still runs after an earlier one fails, and any exception from
     * a check propagates to the caller.
     */
    protected boolean areRequirementsMet(Description description) throws Exception
    {
        final AgileRequirements agileRequirements = description.getAnnotation(AgileRequirements.class);
        final boolean agileRequirementsMet = isAgileRequirementMet(agileRequirements);

        final JiraRequirements jiraRequirements = description.getAnnotation(JiraRequirements.class);
        final boolean jiraRequirementsMet = isJiraRequirementMet(jiraRequirements);

        final TeamManagementRequirements teamManagementRequirements =
                description.getAnnotation(TeamManagementRequirements.class);
        final boolean teamManagementRequirementsMet = isTeamManagementRequirementMet(teamManagementRequirements);

        final ProjectRolesRequirements projectRolesRequirements =
                description.getAnnotation(ProjectRolesRequirements.class);
        final boolean projectRolesRequirementsMet = isProjectRolesRequirementsMet(projectRolesRequirements);

        final CustomFieldRequirements customFieldRequirements =
                description.getAnnotation(CustomFieldRequirements.class);
        final boolean customFieldRequirementsMet = isCustomFieldRequirementsMet(customFieldRequirements);

        return agileRequirementsMet && jiraRequirementsMet && teamManagementRequirementsMet
                && projectRolesRequirementsMet && customFieldRequirementsMet;
    }

    /**
     * Same logic as the Description overload, but reads the annotations from a reflected method;
     * runMethods uses it to gate each method.
     */
    protected boolean areRequirementsMet(Method method) throws Exception
    {
        final AgileRequirements agileRequirements = method.getAnnotation(AgileRequirements.class);
        final boolean agileRequirementsMet = isAgileRequirementMet(agileRequirements);

        final JiraRequirements jiraRequirements = method.getAnnotation(JiraRequirements.class);
        final boolean jiraRequirementsMet = isJiraRequirementMet(jiraRequirements);

        final TeamManagementRequirements teamManagementRequirements =
                method.getAnnotation(TeamManagementRequirements.class);
        final boolean teamManagementRequirementsMet = isTeamManagementRequirementMet(teamManagementRequirements);

        final ProjectRolesRequirements projectRolesRequirements =
                method.getAnnotation(ProjectRolesRequirements.class);
        final boolean projectRolesRequirementsMet = isProjectRolesRequirementsMet(projectRolesRequirements);

        final CustomFieldRequirements customFieldRequirements =
                method.getAnnotation(CustomFieldRequirements.class);
        final boolean customFieldRequirementsMet = isCustomFieldRequirementsMet(customFieldRequirements);

        return agileRequirementsMet && jiraRequirementsMet && teamManagementRequirementsMet
                && projectRolesRequirementsMet && customFieldRequirementsMet;
    }

    /**
     * Every listed name must resolve to a custom field; the first name that resolves to null
     * returns false. A missing annotation or an empty list returns true.
     */
    private boolean isCustomFieldRequirementsMet(CustomFieldRequirements customFieldRequirements)
    {
        if (null != customFieldRequirements)
        {
            // The bridge is fetched once and reused for every lookup.
            final CustomFieldUpdateBridge customFieldUpdateBridge = customFieldUpdateBridgeProxy.get();

            for (String customFieldName : customFieldRequirements.value())
            {
                CustomField customField = customFieldUpdateBridge.getCustomFieldByName(customFieldName);
                if (null == customField)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Every listed role name must exist according to ProjectRoleUtils; the first missing role
     * fails. A missing annotation or an empty list passes.
     */
    private boolean isProjectRolesRequirementsMet(ProjectRolesRequirements projectRolesRequirements)
    {
        if (null != projectRolesRequirements)
        {
            ProjectRoleUtils projectRoleUtils = wiredTestUtils.getProjectRoleUtils();

            for (String projectRoleName : projectRolesRequirements.value())
            {
                if (!projectRoleUtils.hasProjectRole(projectRoleName))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * With installed=true, the check passes only if the checker is non-null, reports the plugin as
     * available, and its version lies within the annotation's min and max bounds. With
     * installed=false, it fails only when the checker is non-null and available. For example,
     * installed=true with a null checker returns false.
     */
    private boolean isTeamManagementRequirementMet(final TeamManagementRequirements teamManagementRequirements)
    {
        if (teamManagementRequirements == null)
        {
            return true;
        }

        if (teamManagementRequirements.installed())
        {
            // we want plugin installed
            if (teamManagementAvailabilityChecker != null && teamManagementAvailabilityChecker.isAvailable())
            {
                // The checker's version string is parsed into a Version, which is then compared
                // against both annotation bounds wrapped as present Optionals.
                final Version version = new Version(teamManagementAvailabilityChecker.getVersion());
                if (!version.isInRange(of(teamManagementRequirements.minVersionInclusive()),
                        of(teamManagementRequirements.maxVersionExclusive())))
                {
                    return false;
                }
            }
            else
            {
                // requested, but not present
                return false;
            }
        }
        else
        {
            // we don't want plugin installed, but it is present
            if (teamManagementAvailabilityChecker != null && teamManagementAvailabilityChecker.isAvailable())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks presence first and the version only when installation is wanted. The license check
     * then runs in both cases, so installed=false combined with Licensed needs Agile to be absent
     * while the license bridge still reports licensed.
     */
    private boolean isAgileRequirementMet(AgileRequirements agileRequirements) throws Exception
    {
        if (agileRequirements == null)
        {
            return true;
        }

        if (agileRequirements.installed())
        {
            // we want plugin installed
            if (!agileAvailabilityService.isAgileAvailable())
            {
                //requested, but not present
                return false;
            }

            // plugin is installed; now verify version and licensed state
            if (!isAgileVersionRequirementMet(agileRequirements))
            {
                return false;
            }
        }
        else
        {
            // we don't want plugin installed, but it is present
            if (agileAvailabilityService.isAgileAvailable())
            {
                return false;
            }
        }

        // check the license
        switch (agileRequirements.licensed())
        {
            // The license proxy is resolved only inside the case that needs it, so an annotation
            // whose license value falls under default never touches it.
            case Licensed:
                if (!agileLicenseBridgeProxy.get().isLicensed())
                {
                    return false;
                }
                break;
            case Unlicensed:
                if (agileLicenseBridgeProxy.get().isLicensed())
                {
                    return false;
                }
                break;
            // Any other license value skips the license check.
            default:
                // we don't care.
                break;
        }

        return true;
    }

    /**
     * Parses the Agile version once and tests it according to the versions mode. SpecificRange
     * uses the annotation's own bounds, and the two named modes use the fixed range lists above.
     * Any other mode passes without a version check.
     */
    private boolean isAgileVersionRequirementMet(final AgileRequirements agileRequirements)
    {
        final Version agileVersion = new Version(agileAvailabilityService.getVersion());

        if (agileRequirements.versions() == AgileVersions.SpecificRange)
        {
            if (!agileVersion.isInRange(of(agileRequirements.minVersionInclusive()),
                    of(agileRequirements.maxVersionExclusive())))
            {
                return false;
            }
        }
        else if (agileRequirements.versions() == AgileVersions.LexoRankExtensionVersions)
        {
            // Iterables.any returns true if the version lies in at least one listed range; since
            // the list holds a single range, this means being inside that range.
            final boolean isSupported = Iterables.any(LEXORANK_EXTENSION_AGILE_VERSIONS,
                    new Predicate<VersionRange>()
            {
                @Override
                public boolean apply(final VersionRange supportedVersion)
                {
                    return agileVersion.isInRange(supportedVersion);
                }
            });

            if (!isSupported)
            {
                return false;
            }
        }
        else if (agileRequirements.versions() == AgileVersions.BoardTimezoneVersions)
        {
            // Same test as the LexoRank branch, but it uses its own list, so the two sets of
            // versions can be changed independently.
            final boolean isSupported = Iterables.any(BOARD_TIMEZONE_AGILE_VERSIONS,
                    new Predicate<VersionRange>()
            {
                @Override
                public boolean apply(final VersionRange supportedVersion)
                {
                    return agileVersion.isInRange(supportedVersion);
                }
            });

            if (!isSupported)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the running Jira version from the accessor with the annotation's min and max
     * bounds; a missing annotation passes without reading the version.
     */
    private boolean isJiraRequirementMet(JiraRequirements jiraRequirements) throws Exception
    {
        if (jiraRequirements == null)
        {
            return true;
        }

        final Version jiraVersion = jiraVersionAccessor.getVersion();

        return jiraVersion.isInRange(of(jiraRequirements.minVersionInclusive()),
                of(jiraRequirements.maxVersionExclusive()));
    }

    /**
     * Calls instantiate on each definition with the shared WiredTestUtils and keys the result by
     * the definition's runtime class. Only a fully built map is returned, so an exception from any
     * definition leaves the caller with no new entries.
     */
    private Map<Class<? extends ProjectDefinition>, Project> instantiateProjects(
            Iterable<ProjectDefinition> projectDefinitions) throws Exception
    {
        Map<Class<? extends ProjectDefinition>, Project> projects = Maps.newHashMap();

        for (ProjectDefinition projectDefinition : projectDefinitions)
        {
            projects.put(projectDefinition.getClass(), projectDefinition.instantiate(wiredTestUtils));
        }

        return projects;
    }

    /**
     * Runs inside the thread-local utils bridge. For each recorded definition class, it first
     * calls cleanup when the definition is disposable, and then, in finally, records the project
     * ID and deletes the project as the admin user. A cleanup exception is wrapped in a
     * RuntimeException, but that project is still deleted. Neither map is cleared here; the next
     * setUpProjects clears them.
     */
    void deleteProjects() throws InterruptedException
    {
        // Filled inside the anonymous Runnable and read after run returns, so it is declared
        // outside and final.
        final Set<Long> projectIdsToBeDeleted = Sets.newHashSet();

        threadLocalUtilsBridgeBridgeProxy.get().run(new Runnable()
        {
            @Override
            public void run()
            {
                for (final Class<? extends ProjectDefinition> defClazz : projectInstances.keySet())
                {
                    try
                    {
                        // Only definitions whose class implements DisposableProjectDefinition get
                        // a cleanup call, and this test is what makes the cast below hold.
                        if (DisposableProjectDefinition.class.isAssignableFrom(defClazz))
                        {
                            final DisposableProjectDefinition pDef =
                                    (DisposableProjectDefinition) projectDefinitions.get(defClazz);

                            pDef.cleanup(wiredTestUtils, projectInstances.get(defClazz));
                        }
                    } catch (Exception ex)
                    {
                        throw new RuntimeException(ex);
                    }
                    finally
                    {
                        // The ID is captured before deletion so the assertion can look the project
                        // up again afterwards.
                        projectIdsToBeDeleted.add(projectInstances.get(defClazz).getId());
                        projectUtils.deleteProject(userUtils.getAdminUser(), projectInstances.get(defClazz));
                    }
                }
            }
        });

        // Runs after the Runnable finishes, so it sees every ID recorded during deletion.
        assertAllProjectsDeleted(projectIdsToBeDeleted);
    }

    /**
     * Looks up each ID again as the admin user; a non-null result means the project still exists,
     * and its key is collected. For example, two survivors give the message "2 projects not
     * deleted: ABC,DEF". An empty set always passes.
     */
    private void assertAllProjectsDeleted(Set<Long> projectIds)
    {
        final Set<String> availableProjects = Sets.newHashSet();

        for (long projectId : projectIds)
        {
            //check if the project is still there
            final Project project = projectUtils.getProject(userUtils.getAdminUser(), projectId);

            if (project != null)
            {
                availableProjects.add(project.getKey());
            }
        }

        Assert.assertTrue(String.format("%d projects not deleted: %s",
                availableProjects.size(), Joiner.on(",").join(availableProjects)), availableProjects.isEmpty());
    }

    /**
     * Class.getMethods yields public methods, inherited ones included, and only those carrying the
     * given annotation are kept. The result is a new list in the order reflection returned the
     * methods.
     */
    protected List<Method> getMethods(Class<?> clazz, final Class<? extends Annotation> annotation)
    {
        List<Method> methods = newArrayList(clazz.getMethods());

        Iterable<Method> annotatedMethods = filter(methods, new Predicate<Method>()
        {
            @Override
            public boolean apply(Method method)
            {
                return method.getAnnotation(annotation) != null;
            }
        });

        return newArrayList(annotatedMethods);
    }

    /**
     * Each method is checked separately against its own requirement annotations and silently
     * skipped if they are not met. Otherwise the login manager logs in for that method before it
     * is invoked with no arguments. An absent instance becomes a null target, which reflection
     * accepts only for static methods.
     */
    protected void runMethods(List<Method> beforeMethods, Optional<Object> instance) throws Exception
    {
        for (Method method : beforeMethods)
        {
            if (areRequirementsMet(method))
            {
                getLoginManager().loginFor(method);

                method.invoke(instance.orNull());
            }
        }
    }

    void clearJiraCaches() throws Exception
    {
        // Delegates to the cache-clearing bridge, which clears Jira's request-scoped caches.
        cacheClearingBridgeProxy.get().clearRequestCaches();
    }
}
