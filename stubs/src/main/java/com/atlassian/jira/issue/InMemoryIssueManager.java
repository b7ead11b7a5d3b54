/*
 * Stand-in for Jira's issue manager: keeps the issues and sub-tasks created through it, with ids counting
 * up from 10000.
 */
package com.atlassian.jira.issue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class InMemoryIssueManager implements IssueManager
{
    private final AtomicLong nextId = new AtomicLong(10000);
    private final Map<Long, Issue> issuesById = new ConcurrentHashMap<>();

    public Issue createIssue(final String key)
    {
        return add(key, null);
    }

    public Issue createSubTask(final Issue parent, final String key)
    {
        return add(key, parent.getId());
    }

    @Override
    public Issue getIssueObject(final Long id)
    {
        return issuesById.get(id);
    }

    /**
     * Keys are not checked here, so two issues may share one key, whereas in Jira every issue key
     * is unique.
     */
    private Issue add(final String key, final Long parentId)
    {
        final Issue issue = new StoredIssue(nextId.getAndIncrement(), key, parentId);
        issuesById.put(issue.getId(), issue);
        return issue;
    }

    private class StoredIssue implements Issue
    {
        private final Long id;
        private final String key;
        private final Long parentId;

        StoredIssue(final Long id, final String key, final Long parentId)
        {
            this.id = id;
            this.key = key;
            this.parentId = parentId;
        }

        @Override
        public Long getId()
        {
            return id;
        }

        @Override
        public String getKey()
        {
            return key;
        }

        @Override
        public boolean isSubTask()
        {
            return parentId != null;
        }

        @Override
        public Long getParentId()
        {
            return parentId;
        }

        @Override
        public Collection<Issue> getSubTaskObjects()
        {
            final Collection<Issue> subTasks = new ArrayList<>();
            for (final Issue issue : issuesById.values())
            {
                if (id.equals(issue.getParentId()))
                {
                    subTasks.add(issue);
                }
            }
            return subTasks;
        }

        @Override
        public String toString()
        {
            return key;
        }
    }
}
