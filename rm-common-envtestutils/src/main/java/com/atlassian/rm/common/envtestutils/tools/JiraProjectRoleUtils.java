/*
 * Checks and edits project role membership for groups through the project role service bridge.
 * Each method looks the role up by name with a fresh empty error collection. Adding and removing
 * pass the single group name as a one-element set together with the group role actor type.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.rm.common.bridges.jira.projectroles.ProjectRoleServiceBridge;
import com.atlassian.rm.common.bridges.jira.projectroles.ProjectRoleServiceBridgeProxy;
import com.google.common.collect.Sets;

import java.util.Set;

import static com.atlassian.jira.util.ErrorCollections.empty;

public class JiraProjectRoleUtils implements ProjectRoleUtils
{
    /**
     * Actor type sent with every add and remove, so the given names are handled as group role
     * actors.
     */
    private static final String ATLASSIAN_GROUP_ROLE_ACTOR = "atlassian-group-role-actor";

    private final ProjectRoleServiceBridgeProxy projectRoleServiceBridgeProxy;

    public JiraProjectRoleUtils(ProjectRoleServiceBridgeProxy projectRoleServiceBridgeProxy)
    {
        this.projectRoleServiceBridgeProxy = projectRoleServiceBridgeProxy;
    }


    @Override
    public boolean hasProjectRole(String roleName)
    {
        // A role counts as present when the lookup by name returns non-null; any lookup errors go
        // into a collection that is not read.
        return projectRoleServiceBridgeProxy.get().getProjectRoleByName(roleName, empty()) != null;
    }

    @Override
    public void addGroupToRole(String groupName, String roleName, Project project)
    {
        Set<String> userGroup = Sets.newHashSet(groupName);
        // The lookup and the add each get their own new empty error collection, and neither
        // collection is returned to the caller.
        ProjectRole userRole = projectRoleServiceBridgeProxy.get().getProjectRoleByName(roleName, empty());

        projectRoleServiceBridgeProxy.get().addActorsToProjectRole(userGroup, userRole, project, ATLASSIAN_GROUP_ROLE_ACTOR, empty());
    }

    @Override
    public void removeGroupFromRole(String groupName, String roleName, Project project)
    {
        Set<String> userGroup = Sets.newHashSet(groupName);
        // Mirrors addGroupToRole with the same actor type, removing the one group from the named
        // role in this project.
        ProjectRole userRole = projectRoleServiceBridgeProxy.get().getProjectRoleByName(roleName, empty());

        projectRoleServiceBridgeProxy.get().removeActorsFromProjectRole(userGroup, userRole, project, ATLASSIAN_GROUP_ROLE_ACTOR, empty());
    }
}
