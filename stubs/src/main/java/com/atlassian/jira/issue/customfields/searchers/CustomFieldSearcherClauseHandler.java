/*
 * Stand-in for Jira's JQL clause handler of a custom field searcher.
 */
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.JiraDataType;
import com.atlassian.jira.jql.context.ClauseContextFactory;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.jira.jql.validator.ClauseValidator;
import com.atlassian.jira.jql.values.ClauseValuesGenerator;
import com.atlassian.query.operator.Operator;

import java.util.Set;

public interface CustomFieldSearcherClauseHandler
{
    ClauseValidator getClauseValidator();

    ClauseQueryFactory getClauseQueryFactory();

    ClauseContextFactory getClauseContextFactory();

    ClauseValuesGenerator getClauseValuesGenerator();

    Set<Operator> getSupportedOperators();

    JiraDataType getDataType();
}
