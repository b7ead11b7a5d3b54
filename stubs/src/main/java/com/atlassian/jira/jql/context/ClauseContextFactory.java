/*
 * Stand-in for Jira's factory of the project and issue type context a JQL clause applies to.
 */
package com.atlassian.jira.jql.context;

public interface ClauseContextFactory
{
}
