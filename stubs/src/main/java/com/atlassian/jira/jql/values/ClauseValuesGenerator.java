/*
 * Stand-in for Jira's generator of the values suggested for a JQL clause.
 */
package com.atlassian.jira.jql.values;

public interface ClauseValuesGenerator
{
}
