/*
 * Stand-in for Jira's global permission manager: permissions are granted to groups, and a user holds
 * a permission through the groups the group manager puts them in.
 */
package com.atlassian.jira.security;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InMemoryGlobalPermissionManager implements GlobalPermissionManager
{
    private final GroupManager groupManager;
    private final Map<GlobalPermissionKey, Set<String>> groupNamesByPermission = new EnumMap<>(GlobalPermissionKey.class);

    public InMemoryGlobalPermissionManager(final GroupManager groupManager)
    {
        this.groupManager = groupManager;
    }

    public synchronized void addPermission(final GlobalPermissionKey permission, final String groupName)
    {
        groupNamesByPermission.computeIfAbsent(permission, p -> new HashSet<>()).add(groupName);
    }

    @Override
    public synchronized boolean hasPermission(final GlobalPermissionKey permission, final ApplicationUser user)
    {
        if (user == null)
        {
            return false;
        }
        final Set<String> grantedGroups = groupNamesByPermission.getOrDefault(permission, Set.of());
        for (final Group group : groupManager.getGroupsForUser(user))
        {
            if (grantedGroups.contains(group.getName()))
            {
                return true;
            }
        }
        return false;
    }
}
