/*
 * Delegates reads and writes of issue properties to Jira's IssuePropertyService. The acting user
 * is fetched from JiraAuthenticationContext on every call rather than once at construction, and a
 * null read is wrapped in an absent Optional.
 */
package com.atlassian.rm.common.bridges.jira.impl00.issue.properties;

import com.atlassian.jira.bc.issue.properties.IssuePropertyService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.issue.properties.IssuePropertyServiceBridge;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads and writes as the logged-in user.
 */
@Component("com.atlassian.rm.common.bridges.jira.impl00.issue.properties.IssuePropertyServiceBridge00")
@SupportedVersions(all = true)
class IssuePropertyServiceBridge00 implements IssuePropertyServiceBridge
{
    private final IssuePropertyService issuePropertyService;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    IssuePropertyServiceBridge00(final IssuePropertyService issuePropertyService,
            final JiraAuthenticationContext authenticationContext)
    {
        this.issuePropertyService = issuePropertyService;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public Optional<String> getProperty(final long issueId, final String propertyKey, final boolean skipPermissions)
    {
        // A null from the service, such as for a property never set, becomes Optional.absent().
        // With nobody logged in, getLoggedInUser gives null and the read runs as anonymous.
        return Optional.fromNullable(issuePropertyService.getProperty(authenticationContext.getLoggedInUser(), issueId,
                propertyKey, skipPermissions));
    }

    @Override
    public void setProperty(final long issueId, final String propertyKey, final String value, final boolean skipPermissions)
    {
        // The user is resolved at call time, so anonymous writes pass null. JiraIssuesAndIndexTest
        // shows such a write refused when permissions are checked and accepted when
        // skipPermissions is true.
        issuePropertyService.setProperty(authenticationContext.getLoggedInUser(), issueId, propertyKey, value, skipPermissions);
    }
}
