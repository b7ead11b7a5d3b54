/*
 * Stand-in for Jira's issue manager.
 */
package com.atlassian.jira.issue;

public interface IssueManager
{
    /**
     * @return the issue with that id, or null
     */
    Issue getIssueObject(Long id);
}
