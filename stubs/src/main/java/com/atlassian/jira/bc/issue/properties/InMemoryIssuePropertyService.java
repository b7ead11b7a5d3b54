/*
 * Stand-in for Jira's issue property service: keeps the values it is given. Without skipped permission
 * checks, only a logged-in user may read or write them.
 */
package com.atlassian.jira.bc.issue.properties;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryIssuePropertyService implements IssuePropertyService
{
    private final Map<String, String> valuesByIssueAndKey = new ConcurrentHashMap<>();

    @Override
    public String getProperty(final ApplicationUser user, final long issueId, final String propertyKey,
            final boolean skipPermissionChecks)
    {
        if (!skipPermissionChecks && user == null)
        {
            return null;
        }
        return valuesByIssueAndKey.get(issueId + "/" + propertyKey);
    }

    @Override
    public void setProperty(final ApplicationUser user, final long issueId, final String propertyKey, final String value,
            final boolean skipPermissionChecks)
    {
        if (!skipPermissionChecks && user == null)
        {
            throw new SecurityException("Anonymous users may not edit issue " + issueId);
        }
        valuesByIssueAndKey.put(issueId + "/" + propertyKey, value);
    }
}
