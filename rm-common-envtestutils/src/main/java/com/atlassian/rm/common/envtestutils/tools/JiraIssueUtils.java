/*
 * Creates, reads, updates, closes and deletes Jira issues for environment tests through bridge
 * proxies, calling get() on a proxy at each use. Every creation overload ends in the String
 * issue-type-id form of createIssue or createSubtask. Enum issue types are first matched by name
 * to the project's Jira issue type. getTestIssueInputParameters then builds fixed defaults, and
 * the caller's IssueInputCallback may overwrite them before validation. Stories and epics wrap the
 * caller's callback in one that first sets an agile custom field. A failed validation is logged,
 * and the create, update, transition or delete call still runs with that same result.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.agile.AgileNotAvailableException;
import com.atlassian.rm.common.bridges.agile.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.rm.common.bridges.agile.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.rm.common.bridges.agile.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.IssueServiceBridge;
import com.atlassian.rm.common.bridges.jira.issue.IssueServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.SubtaskManagerBridge;
import com.atlassian.rm.common.bridges.jira.issue.SubtaskManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridge;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.rm.common.bridges.jira.workflow.WorkflowManagerBridge;
import com.atlassian.rm.common.bridges.jira.workflow.WorkflowManagerBridgeProxy;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.opensymphony.workflow.loader.ActionDescriptor;

import static com.atlassian.pocketknife.api.logging.Log.with;

public class JiraIssueUtils implements IssueUtils
{
    private static final Log LOGGER = with(JiraIssueUtils.class);
    
    /**
     * No-op callback used by the shorter overloads, so the fuller forms can call
     * inputCallback.apply without a null check and the test defaults stand unchanged.
     */
    private static final IssueInputCallback EMPTY_CALLBACK = new IssueInputCallback()
    {
        @Override
        public void apply(final IssueInputParameters inputParameters)
        {
            // do nothing
        }
    };

    /**
     * Original and remaining estimate, in minutes, for plain issues and epics created without an
     * explicit estimate; the short createSubtask form and createStory pass 0 instead.
     */
    private static final long DEFAULT_ESTIMATE = 10;

    /**
     * First-choice close transition: a workflow action whose name is exactly Done, compared
     * case-sensitively.
     */
    private static final Predicate<ActionDescriptor> CLOSE_ISSUE_PREDICATE_1 = new Predicate<ActionDescriptor>()
    {
        @Override
        public boolean apply(final ActionDescriptor actionDescriptor)
        {
            return "Done".equals(actionDescriptor.getName());
        }
    };

    /**
     * Fallback close transition, tried only when no Done action exists; the action must both be
     * named Resolve Issue and use the resolveissue view.
     */
    private static final Predicate<ActionDescriptor> CLOSE_ISSUE_PREDICATE_2 = new Predicate<ActionDescriptor>()
    {
        @Override
        public boolean apply(final ActionDescriptor actionDescriptor)
        {
            return "Resolve Issue".equals(actionDescriptor.getName()) &&
                "resolveissue".equals(actionDescriptor.getView());
        }
    };

    /**
     * Each proxy is resolved with get() at every call rather than stored as a bridge in this
     * class.
     */
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final SubtaskManagerBridgeProxy subtaskManagerBridgeProxy;
    private final WorkflowManagerBridgeProxy workflowManagerBridgeProxy;
    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;

    public JiraIssueUtils(
        IssueServiceBridgeProxy issueServiceBridgeProxy,
        SubtaskManagerBridgeProxy subtaskManagerBridgeProxy,
        WorkflowManagerBridgeProxy workflowManagerBridgeProxy,
        AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
        CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy)
    {
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.subtaskManagerBridgeProxy = subtaskManagerBridgeProxy;
        this.workflowManagerBridgeProxy = workflowManagerBridgeProxy;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
    }

    @Override
    public Issue getIssue(ApplicationUser user, long issueId)
    {
        // Returns whatever issue the service result holds; no validity check is made on the result
        // here.
        return issueServiceBridgeProxy.get().getIssue(user, issueId).getIssue();
    }

    @Override
    public Issue createIssue(Project project, ApplicationUser reporter, IssueType issueType)
    {
        // A plain createIssue therefore gets 10 minutes as both original and remaining estimate.
        return createIssue(project, reporter, issueType, DEFAULT_ESTIMATE);
    }

    @Override
    public Issue createIssue(Project project, ApplicationUser reporter, IssueType issueType, long estimateInMinutes)
    {
        return createIssue(project, reporter, issueType, estimateInMinutes, EMPTY_CALLBACK);
    }

    @Override
    public Issue createIssue(
        Project project,
        ApplicationUser reporter,
        IssueType issueType,
        long estimateInMinutes,
        IssueInputCallback inputCallback)
    {
        // Maps the enum to the project's own issue type by name; getIssueType throws
        // IllegalArgumentException if the project has no type with that name.
        return createIssue(project, reporter, getIssueType(project, issueType).getId(), estimateInMinutes, inputCallback);
    }

    @Override
    public Issue createIssue(
        Project project,
        ApplicationUser reporter,
        String issueTypeId,
        long estimateInMinutes,
        IssueInputCallback inputCallback)
    {
        // Defaults are built first and the callback runs after them, so anything the callback
        // sets, such as summary or estimate, replaces the test default.
        IssueInputParameters issueInputParameters = getTestIssueInputParameters(project, reporter, issueTypeId, estimateInMinutes);

        inputCallback.apply(issueInputParameters);

        IssueService.CreateValidationResult validationResult =
                issueServiceBridgeProxy.get().validateCreate(reporter, issueInputParameters);
        // An invalid result is only logged; the method still passes it on to create and returns
        // the issue that create's result holds.
        if (!validationResult.isValid())
        {
            LOGGER.error("Error while validating issue creation");
            LOGGER.error(validationResult.getErrorCollection().toString());
        }

        return issueServiceBridgeProxy.get().create(reporter, validationResult).getIssue();
    }

    @Override
    public Issue createSubtask(Project project, ApplicationUser reporter, long parentId) throws CreateException
    {
        // Short form uses the SUBTASK type, a zero estimate and no extra input.
        return createSubtask(project, reporter, IssueType.SUBTASK, 0l, parentId, EMPTY_CALLBACK);
    }

    @Override
    public Issue createSubtask(
        Project project,
        ApplicationUser reporter,
        IssueType issueType,
        long estimateInMinutes,
        Long parentId,
        IssueInputCallback inputCallback) throws CreateException
    {
        return createSubtask(project, reporter, getIssueType(project, issueType).getId(), estimateInMinutes, parentId, inputCallback);
    }

    @Override
    public Issue createSubtask(
        Project project,
        ApplicationUser reporter,
        String issueTypeId,
        long estimateInMinutes,
        Long parentId,
        IssueInputCallback inputCallback) throws CreateException
    {
        IssueInputParameters issueInputParameters = getTestIssueInputParameters(project, reporter, issueTypeId, estimateInMinutes);

        inputCallback.apply(issueInputParameters);

        IssueService.CreateValidationResult validationResult =
                issueServiceBridgeProxy.get().validateSubTaskCreate(reporter, parentId, issueInputParameters);
        if (!validationResult.isValid())
        {
            LOGGER.error("Error while validating sub-task creation");
            LOGGER.error(validationResult.getErrorCollection().toString());
        }

        // After creation the parent is fetched by parentId and an explicit subtask link is made
        // from parent to the new issue; parentId was already given to validateSubTaskCreate.
        Issue subTask = issueServiceBridgeProxy.get().create(reporter, validationResult).getIssue();
        Issue parent = issueServiceBridgeProxy.get().getIssue(reporter, parentId).getIssue();
        subtaskManagerBridgeProxy.get().createSubTaskIssueLink(parent, subTask);

        return subTask;
    }

    @Override
    public Issue createStory(Project project, ApplicationUser reporter, final String estimate) throws Exception
    {
        return createStory(project, reporter, estimate, EMPTY_CALLBACK);
    }

    @Override
    public Issue createStory(
        Project project,
        ApplicationUser reporter,
        final String estimate,
        final IssueInputCallback inputCallback) throws AgileNotAvailableException, AgileCustomFieldNotAvailableException
    {
        // The Story Points field comes first because the story issue type is found among that
        // field's associated issue types, not among the project's issue types.
        final CustomField storyPointsField = agileCustomFieldsServiceBridgeProxy.get().getCustomFields().getStoryPointsField();
        final String storyIssueType = getStoryIssueTypeId(storyPointsField);

        // The estimate argument is the story points text, while the time estimate is fixed at 0.
        // The wrapping callback sets the field, then runs the caller's callback last so it can
        // override it.
        return createIssue(project, reporter, storyIssueType, 0, new IssueInputCallback()
        {
            @Override
            public void apply(IssueInputParameters inputParameters)
            {
                inputParameters.setSkipScreenCheck(true);
                inputParameters.addCustomFieldValue(storyPointsField.getIdAsLong(), estimate);
                inputCallback.apply(inputParameters);
            }
        });
    }

    @Override
    public Issue createEpic(Project project, ApplicationUser reporter) throws Exception
    {
        return createEpic(project, reporter, EMPTY_CALLBACK);
    }

    @Override
    public Issue createEpic(Project project, ApplicationUser reporter, final IssueInputCallback inputCallback) throws Exception
    {
        // The Epic Label field must be available from the agile service, while the epic type is
        // found in the project by the EPIC enum name.
        final CustomField epicLabelField = agileCustomFieldsServiceBridgeProxy.get().getCustomFields().getEpicLabelField();
        final String epicIssueType = getIssueType(project, IssueType.EPIC).getId();

        return createIssue(project, reporter, epicIssueType, DEFAULT_ESTIMATE, new IssueInputCallback()
        {
            @Override
            public void apply(IssueInputParameters inputParameters)
            {
                inputParameters.setSkipScreenCheck(true);
                // Summary and epic label both default to Test Epic; the caller's callback runs
                // afterwards and may replace either.
                inputParameters.setSummary("Test Epic");
                inputParameters.addCustomFieldValue(epicLabelField.getIdAsLong(), "Test Epic");
                inputCallback.apply(inputParameters);
            }
        });
    }

    @Override
    public Issue updateIssue(ApplicationUser user, Issue issue, IssueInputCallback inputCallback)
    {
        // Starts from empty input parameters rather than the test defaults, so the update carries
        // only what the callback sets.
        IssueInputParameters issueInputParameters = issueServiceBridgeProxy.get().newIssueInputParameters();
        issueInputParameters.setSkipScreenCheck(true);
        inputCallback.apply(issueInputParameters);

        IssueService.UpdateValidationResult validationResult =
                issueServiceBridgeProxy.get().validateUpdate(user, issue.getId(), issueInputParameters);
        if (!validationResult.isValid())
        {
            LOGGER.error("Error while validating issue update");
            LOGGER.error(validationResult.getErrorCollection().toString());
        }

        return issueServiceBridgeProxy.get().update(user, validationResult).getIssue();
    }

    @Override
    public Status closeIssue(ApplicationUser user, Issue issue)
    {
        final JiraWorkflow workflow = workflowManagerBridgeProxy.get().getWorkflow(issue);
        // Searches every action of the issue's workflow, not only those reachable from its current
        // status; a Done action wins even when a Resolve Issue action also exists.
        Optional<ActionDescriptor> doneActionDescription = Iterables.tryFind(workflow.getAllActions(), CLOSE_ISSUE_PREDICATE_1);
        if (!doneActionDescription.isPresent())
        {
            doneActionDescription = Iterables.tryFind(workflow.getAllActions(), CLOSE_ISSUE_PREDICATE_2);
            if (!doneActionDescription.isPresent())
            {
                // Neither predicate matched, so the issue cannot be closed with this workflow.
                throw new RuntimeException("'Done' transition not found in current workflow.");
            }
        }

        // The transition is requested with empty input parameters; the returned value is the
        // status of the issue held by the transition result.
        IssueInputParameters issueInputParameters = issueServiceBridgeProxy.get().newIssueInputParameters();
        IssueService.TransitionValidationResult validationResult =
                issueServiceBridgeProxy.get().validateTransition(user, issue.getId(), doneActionDescription.get().getId(), issueInputParameters);
        if (!validationResult.isValid())
        {
            LOGGER.error("Error while validating issue transition");
            LOGGER.error(validationResult.getErrorCollection().toString());
        }

        return issueServiceBridgeProxy.get().transition(user, validationResult).getIssue().getStatus();
    }

    @Override
    public ErrorCollection deleteIssue(ApplicationUser user, long issueId)
    {
        IssueService.DeleteValidationResult validationResult = issueServiceBridgeProxy.get().validateDelete(user, issueId);
        if (!validationResult.isValid())
        {
            LOGGER.error("Error while validating issue deletion");
            LOGGER.error(validationResult.getErrorCollection().toString());
        }

        // The service's ErrorCollection is returned as is, so callers decide whether the deletion
        // failed.
        return issueServiceBridgeProxy.get().delete(user, validationResult);
    }

    @Override
    public com.atlassian.jira.issue.issuetype.IssueType getIssueType(Project project, IssueType issueType)
    {
        // Linear scan comparing names exactly; the first project issue type whose name equals
        // issueType.getName() is returned, e.g. IssueType.EPIC matches the project type carrying
        // EPIC's name.
        for (com.atlassian.jira.issue.issuetype.IssueType jiraIssueType : project.getIssueTypes())
        {
            if (jiraIssueType.getName().equals(issueType.getName())) { return jiraIssueType; }
        }

        throw new IllegalArgumentException(
                String.format("Issue type with name %s is not available in the given project.", issueType.getName()));
    }

    private String getStoryIssueTypeId(CustomField storyCustomField)
    {

        // Looks for an associated issue type named exactly Story and returns its id; a
        // RuntimeException follows when none of the field's issue types has that name.
        for (com.atlassian.jira.issue.issuetype.IssueType jiraIssueType : customFieldHelperBridgeProxy.get().getAssociatedIssueTypes(storyCustomField))
        {
            if (jiraIssueType.getName().equals("Story")) { return jiraIssueType.getId(); }
        }

        throw new RuntimeException("No Story issue type found");
    }

    /**
     * Shared defaults for every created issue: screen checks skipped, defaults applied to unset
     * fields, summary Test Issue, and the reporter's user name as both reporter and assignee.
     * Example: estimateInMinutes 10 sets original and remaining estimate to 10 each.
     */
    private IssueInputParameters getTestIssueInputParameters(
        Project project,
        ApplicationUser reporter,
        String issueTypeId,
        long estimateInMinutes)
    {
        IssueInputParameters issueInputParameters = issueServiceBridgeProxy.get().newIssueInputParameters();
        issueInputParameters.setSkipScreenCheck(true);
        issueInputParameters.setApplyDefaultValuesWhenParameterNotProvided(true);
        issueInputParameters.setProjectId(project.getId());
        issueInputParameters.setIssueTypeId(issueTypeId);
        issueInputParameters.setSummary("Test Issue");
        issueInputParameters.setOriginalAndRemainingEstimate(estimateInMinutes, estimateInMinutes);
        issueInputParameters.setReporterId(reporter.getName());
        issueInputParameters.setAssigneeId(reporter.getName());
        return issueInputParameters;
    }
}
