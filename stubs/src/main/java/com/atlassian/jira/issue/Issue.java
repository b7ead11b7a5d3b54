/*
 * Stand-in for Jira's issue type.
 */
package com.atlassian.jira.issue;

import java.util.Collection;

public interface Issue
{
    Long getId();

    String getKey();

    boolean isSubTask();

    /**
     * @return the id of the parent issue of a sub-task, else null
     */
    Long getParentId();

    Collection<Issue> getSubTaskObjects();
}
