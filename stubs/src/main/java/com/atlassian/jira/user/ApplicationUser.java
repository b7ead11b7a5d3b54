/*
 * Stand-in for Jira's user type.
 */
package com.atlassian.jira.user;

public interface ApplicationUser
{
    String getKey();

    String getUsername();

    String getDisplayName();

    String getEmailAddress();

    boolean isActive();
}
