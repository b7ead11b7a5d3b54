/*
 * Stand-in for Jira's global permission manager.
 */
package com.atlassian.jira.security;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

public interface GlobalPermissionManager
{
    /**
     * @return whether the user holds the permission; never for an anonymous (null) user
     */
    boolean hasPermission(GlobalPermissionKey permission, ApplicationUser user);
}
