/*
 * Stand-in for Jira's validator of a JQL clause.
 */
package com.atlassian.jira.jql.validator;

public interface ClauseValidator
{
}
