/*
 * Stand-in for Jira's context (searching user, security) in which a JQL query is turned into a Lucene query.
 */
package com.atlassian.jira.jql.query;

public interface QueryCreationContext
{
}
