/*
 * Stand-in for Jira's clause handler of a custom field whose values are suggested by a values generator: keeps
 * the parts it is given.
 */
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.JiraDataType;
import com.atlassian.jira.jql.context.ClauseContextFactory;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.jira.jql.validator.ClauseValidator;
import com.atlassian.jira.jql.values.ClauseValuesGenerator;
import com.atlassian.query.operator.Operator;

import java.util.Set;

public class SimpleCustomFieldContextValueGeneratingClauseHandler implements CustomFieldSearcherClauseHandler
{
    private final ClauseValidator clauseValidator;
    private final ClauseQueryFactory clauseQueryFactory;
    private final ClauseContextFactory clauseContextFactory;
    private final ClauseValuesGenerator clauseValuesGenerator;
    private final Set<Operator> supportedOperators;
    private final JiraDataType dataType;

    public SimpleCustomFieldContextValueGeneratingClauseHandler(final ClauseValidator clauseValidator,
            final ClauseQueryFactory clauseQueryFactory, final ClauseContextFactory clauseContextFactory,
            final ClauseValuesGenerator clauseValuesGenerator, final Set<Operator> supportedOperators,
            final JiraDataType dataType)
    {
        this.clauseValidator = clauseValidator;
        this.clauseQueryFactory = clauseQueryFactory;
        this.clauseContextFactory = clauseContextFactory;
        this.clauseValuesGenerator = clauseValuesGenerator;
        this.supportedOperators = supportedOperators;
        this.dataType = dataType;
    }

    @Override
    public ClauseValidator getClauseValidator()
    {
        return clauseValidator;
    }

    @Override
    public ClauseQueryFactory getClauseQueryFactory()
    {
        return clauseQueryFactory;
    }

    @Override
    public ClauseContextFactory getClauseContextFactory()
    {
        return clauseContextFactory;
    }

    @Override
    public ClauseValuesGenerator getClauseValuesGenerator()
    {
        return clauseValuesGenerator;
    }

    @Override
    public Set<Operator> getSupportedOperators()
    {
        return supportedOperators;
    }

    @Override
    public JiraDataType getDataType()
    {
        return dataType;
    }
}
