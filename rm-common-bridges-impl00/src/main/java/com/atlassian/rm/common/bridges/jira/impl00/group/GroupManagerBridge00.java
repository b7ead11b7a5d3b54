/*
 * Passes group lookups for a user straight to Jira's GroupManager and returns the collection it
 * gives without filtering.
 */
package com.atlassian.rm.common.bridges.jira.impl00.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.group.GroupManagerBridge;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.group.GroupManagerBridge00")
@SupportedVersions(all = true)
class GroupManagerBridge00 implements GroupManagerBridge
{
    private final GroupManager groupManager;

    @Autowired
    GroupManagerBridge00(final GroupManager groupManager)
    {
        this.groupManager = groupManager;
    }

    @Override
    public Collection<Group> getGroupsForUser(final ApplicationUser user)
    {
        // This method adds no null check, so what a null or unknown user yields is decided by
        // GroupManager.
        return groupManager.getGroupsForUser(user);
    }
}
