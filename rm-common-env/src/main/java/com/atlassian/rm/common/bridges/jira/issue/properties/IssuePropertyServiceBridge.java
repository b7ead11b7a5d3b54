package com.atlassian.rm.common.bridges.jira.issue.properties;

import com.google.common.base.Optional;

/**
 * Issue properties (JSON text under a key) as the logged-in user may read and write them, or with
 * permission checks skipped.
 */
public interface IssuePropertyServiceBridge
{
    /**
     * @return the stored JSON, absent when there is none or the user may not see it
     */
    Optional<String> getProperty(long issueId, String propertyKey, boolean skipPermissions);

    void setProperty(long issueId, String propertyKey, String value, boolean skipPermissions);
}
