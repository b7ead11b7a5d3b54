/*
 * Stand-in for Jira's reindex message manager: the notice telling administrators that a reindex is due.
 */
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

public interface ReindexMessageManager
{
    void pushRawMessage(ApplicationUser user, String message);
}
