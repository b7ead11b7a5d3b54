package com.atlassian.rm.teams.customfields.team.spi;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.query.operator.Operator;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;

import java.util.Set;

/**
 * Makes the Lucene parts of the Team custom field: its JQL clause query factory and its indexer.
 */
public interface TeamCustomFieldLuceneComponentProvider
{
    ClauseQueryFactory createClauseQueryFactory(JqlOperandResolver jqlOperandResolver, Set<Operator> supportedOperators);

    FieldIndexer createIndexer(CustomField customField);
}
