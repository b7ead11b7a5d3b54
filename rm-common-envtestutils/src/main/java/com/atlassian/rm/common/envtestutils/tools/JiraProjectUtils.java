/*
 * Reads, creates and deletes Jira projects for environment tests. Standard projects go through the
 * project service bridge: build creation data, validate, then create. Scrum projects are handed
 * whole to the agile project bridge. Failure handling differs by method: getProject returns null
 * for an invalid result, deleteProject logs and returns, and createStandardProject throws when
 * validation fails.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.agile.project.AgileProjectServiceBridge;
import com.atlassian.rm.common.bridges.agile.project.AgileProjectServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.project.ProjectCreationData;
import com.atlassian.rm.common.bridges.jira.project.ProjectServiceBridge;
import com.atlassian.rm.common.bridges.jira.project.ProjectServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.project.ProjectTemplateKey;

import java.util.List;

import static com.atlassian.pocketknife.api.logging.Log.with;

public class JiraProjectUtils implements ProjectUtils
{
    private static final Log LOGGER = with(JiraProjectUtils.class);

    private final AgileProjectServiceBridgeProxy agileProjectBridgeProxy;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;

    public JiraProjectUtils(AgileProjectServiceBridgeProxy agileProjectBridgeProxy,
                            ProjectServiceBridgeProxy projectServiceBridgeProxy)
    {
        this.agileProjectBridgeProxy = agileProjectBridgeProxy;
        this.projectServiceBridgeProxy =  projectServiceBridgeProxy;
    }

    @Override
    public Project getProject(ApplicationUser user, long id)
    {
        ProjectService.GetProjectResult getProjectResult = projectServiceBridgeProxy.get().getProjectById(user, id);
        // An invalid lookup result becomes null rather than an exception, so callers must check
        // for null.
        return getProjectResult.isValid() ? getProjectResult.getProject() : null;
    }

    @Override
    public List<Project> getProjects(ApplicationUser user)
    {
        // Returns the list held by the service outcome for projects the given user can see through
        // that call.
        return projectServiceBridgeProxy.get().getAllProjects(user).get();
    }

    @Override
    public Project createStandardProject(ApplicationUser lead, String name, String key)
    {
        ProjectCreationData projectCreationData;
        // Only lead, name and key come from the caller; the description Foo, a fixed example home
        // URL and the assignee type 2l are the same for every project.
        ProjectCreationData.Builder builder = new ProjectCreationData.Builder()
                .withName(name)
                .withKey(key)
                .withDescription("Foo")
                .withLead(lead)
                .withUrl("http://www.project-home.example")
                .withAssigneeType(2l);

        // Every standard project uses the Jira Core task management template.
        projectCreationData = builder.withTemplate(
                ProjectTemplateKey.JIRA_CORE_TASK_MANAGEMENT)
                .build();

        final com.atlassian.jira.bc.project.ProjectService.CreateProjectValidationResult validationResult =
                projectServiceBridgeProxy.get().validateCreateProject(lead, projectCreationData);

        // A failed validation is logged and ends the creation, so createProject never receives an
        // invalid result.
        if (!validationResult.isValid())
        {
            LOGGER.error("Invalid creation validation result: %s", validationResult.getErrorCollection().getErrorMessages().toString());
            throw new RuntimeException("Could not create project " + key + ": " + validationResult.getErrorCollection().getErrorMessages());
        }

        // Reached only with a valid result; the created project is returned directly.
        return projectServiceBridgeProxy.get().createProject(validationResult);
   }

    @Override
    public Project createScrumProject(final ApplicationUser lead, String name, String key) throws Exception
    {
        // The name is passed twice, as the project name and as the fourth argument, with the
        // lead's user name fifth, the literal 2l, and nulls for the remaining arguments.
        return agileProjectBridgeProxy.get().createScrumProject(lead, name, key, name, lead.getName(), null, 2l, null);
    }

    @Override
    public void deleteProject(ApplicationUser user, Project project)
    {
        com.atlassian.jira.bc.project.ProjectService.DeleteProjectValidationResult validationResult =
                projectServiceBridgeProxy.get().validateDeleteProject(user, project.getKey());

        // Deletion runs only on a valid result. Otherwise the key and error messages are logged
        // and the method returns normally, so a caller deleting several projects is not
        // interrupted.
        if (validationResult.isValid())
        {
            projectServiceBridgeProxy.get().deleteProject(user, validationResult);
        }
        else
        {
            LOGGER.error("Could not delete project in cleanup : %s-%s",
                    project.getKey(), validationResult.getErrorCollection().getErrorMessages().toString());
        }
    }
}
