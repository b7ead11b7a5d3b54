/*
 * Stand-in for Jira's group manager: keeps groups (in the order they were added) and their members.
 */
package com.atlassian.jira.security.groups;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryGroupManager implements GroupManager
{
    /**
     * Group names are matched with case here, so names that differ only in case are separate
     * groups, whereas Jira treats them as one group.
     */
    private final Map<String, Set<String>> memberKeysByGroupName = new LinkedHashMap<>();

    public synchronized void addGroup(final String groupName)
    {
        memberKeysByGroupName.putIfAbsent(groupName, new HashSet<>());
    }

    public synchronized void addUserToGroup(final ApplicationUser user, final String groupName)
    {
        addGroup(groupName);
        memberKeysByGroupName.get(groupName).add(user.getKey());
    }

    @Override
    public synchronized Collection<Group> getAllGroups()
    {
        final List<Group> groups = new ArrayList<>();
        for (final String name : memberKeysByGroupName.keySet())
        {
            groups.add(() -> name);
        }
        return groups;
    }

    @Override
    public synchronized Collection<Group> getGroupsForUser(final ApplicationUser user)
    {
        final List<Group> groups = new ArrayList<>();
        for (final Map.Entry<String, Set<String>> entry : memberKeysByGroupName.entrySet())
        {
            if (user != null && entry.getValue().contains(user.getKey()))
            {
                final String name = entry.getKey();
                groups.add(() -> name);
            }
        }
        return groups;
    }
}
