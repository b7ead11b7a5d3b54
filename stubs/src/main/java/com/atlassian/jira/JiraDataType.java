/*
 * Stand-in for Jira's type of the values a JQL clause takes.
 */
package com.atlassian.jira;

public interface JiraDataType
{
}
