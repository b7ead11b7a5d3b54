/*
 * Stand-in for Jira's group manager.
 */
package com.atlassian.jira.security.groups;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface GroupManager
{
    Collection<Group> getAllGroups();

    /**
     * @return the groups the user belongs to; none for an anonymous (null) user
     */
    Collection<Group> getGroupsForUser(ApplicationUser user);
}
