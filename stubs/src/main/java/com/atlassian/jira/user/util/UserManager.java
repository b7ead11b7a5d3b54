/*
 * Stand-in for Jira's user manager.
 */
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface UserManager
{
    /**
     * @return the user with that key, or null
     */
    ApplicationUser getUserByKey(String userKey);

    Collection<ApplicationUser> getAllUsers();
}
