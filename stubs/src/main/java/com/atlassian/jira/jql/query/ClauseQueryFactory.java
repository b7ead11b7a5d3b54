/*
 * Stand-in for Jira's factory that turns a JQL clause into a Lucene query.
 */
package com.atlassian.jira.jql.query;

import com.atlassian.query.clause.TerminalClause;

public interface ClauseQueryFactory
{
    QueryFactoryResult getQuery(QueryCreationContext queryCreationContext, TerminalClause terminalClause);
}
