/*
 * Looks up an issue by id through Jira's IssueManager.
 */
package com.atlassian.rm.common.bridges.jira.impl00.issue;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.issue.IssueManagerBridge;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.issue.IssueManagerBridge00")
@SupportedVersions(all = true)
class IssueManagerBridge00 implements IssueManagerBridge
{
    private final IssueManager issueManager;

    @Autowired
    IssueManagerBridge00(final IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    @Override
    public Issue getMutableIssue(final long issueId)
    {
        // The issue comes from getIssueObject as it is; for an unknown id, whatever IssueManager
        // returns is passed on without a check.
        return issueManager.getIssueObject(issueId);
    }
}
