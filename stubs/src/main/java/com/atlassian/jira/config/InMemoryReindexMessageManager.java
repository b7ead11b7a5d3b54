/*
 * Stand-in for Jira's reindex message manager: keeps the reindex requests pushed to it.
 */
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.List;

public class InMemoryReindexMessageManager implements ReindexMessageManager
{
    private final List<String> messages = new ArrayList<>();

    @Override
    public synchronized void pushRawMessage(final ApplicationUser user, final String message)
    {
        messages.add(message);
    }

    public synchronized List<String> getMessages()
    {
        return new ArrayList<>(messages);
    }
}
