/*
 * Records a reindex message with Jira's ReindexMessageManager in the name of the logged-in user.
 */
package com.atlassian.rm.common.bridges.jira.impl00.lucene;

import com.atlassian.jira.config.ReindexMessageManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.lucene.ReindexingBridge;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.lucene.ReindexingBridge00")
@SupportedVersions(all = true)
class ReindexingBridge00 implements ReindexingBridge
{
    private final ReindexMessageManager reindexMessageManager;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    ReindexingBridge00(final ReindexMessageManager reindexMessageManager, final JiraAuthenticationContext authenticationContext)
    {
        this.reindexMessageManager = reindexMessageManager;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public void requestDelayedReindexing(final String message)
    {
        // Nothing is reindexed here: the text is only pushed as a raw message, which
        // JiraIssuesAndIndexTest reads back through getMessages. An anonymous caller is passed as
        // a null user.
        reindexMessageManager.pushRawMessage(authenticationContext.getLoggedInUser(), message);
    }
}
