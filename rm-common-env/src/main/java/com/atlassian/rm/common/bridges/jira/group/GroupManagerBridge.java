/*
 * Looks up the Crowd groups that a given Jira application user belongs to.
 */
package com.atlassian.rm.common.bridges.jira.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface GroupManagerBridge
{
    Collection<Group> getGroupsForUser(ApplicationUser user);
}
