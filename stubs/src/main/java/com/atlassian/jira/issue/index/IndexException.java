/*
 * Stand-in for the exception Jira's issue index throws when it cannot index.
 */
package com.atlassian.jira.issue.index;

public class IndexException extends Exception
{
    public IndexException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
