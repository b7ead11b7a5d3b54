/*
 * Stand-in for Jira's issue property service: JSON values stored under a key on an issue.
 */
package com.atlassian.jira.bc.issue.properties;

import com.atlassian.jira.user.ApplicationUser;

public interface IssuePropertyService
{
    /**
     * @return the stored value, or null when there is none or the user may not see it
     */
    String getProperty(ApplicationUser user, long issueId, String propertyKey, boolean skipPermissionChecks);

    /**
     * @throws SecurityException when the user may not edit the issue
     */
    void setProperty(ApplicationUser user, long issueId, String propertyKey, String value, boolean skipPermissionChecks);
}
