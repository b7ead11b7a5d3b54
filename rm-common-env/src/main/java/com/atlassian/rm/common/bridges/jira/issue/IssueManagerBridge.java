package com.atlassian.rm.common.bridges.jira.issue;

import com.atlassian.jira.issue.Issue;

public interface IssueManagerBridge
{
    /**
     * @return the issue with that id, or null
     */
    Issue getMutableIssue(long issueId);
}
