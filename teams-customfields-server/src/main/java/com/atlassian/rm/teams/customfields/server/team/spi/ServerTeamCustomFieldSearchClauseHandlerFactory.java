/*
 * Builds the Jira JQL clause handler and searcher information for the team custom field, as a
 * Spring component on the server platform. Both methods draw their Lucene pieces from the injected
 * component provider: create takes a query factory from it, and createSearcherInformation takes an
 * indexer. create then wraps the query factory, together with the caller's validator, context
 * factory, value generator, operators and data type, in Jira's context-value-generating clause
 * handler. createSearcherInformation hands the indexer and field to the helper obtained through
 * the bridge proxy.
 */
package com.atlassian.rm.teams.customfields.server.team.spi;

import com.atlassian.jira.JiraDataType;
import com.atlassian.jira.issue.customfields.searchers.CustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.SimpleCustomFieldContextValueGeneratingClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.information.CustomFieldSearcherInformation;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.jql.context.ClauseContextFactory;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.jira.jql.validator.ClauseValidator;
import com.atlassian.jira.jql.values.ClauseValuesGenerator;
import com.atlassian.query.operator.Operator;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.rm.teams.customfields.team.spi.TeamCustomFieldLuceneComponentProvider;
import com.atlassian.rm.teams.customfields.team.spi.TeamCustomFieldSearchClauseHandlerFactory;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.teams.customfields.server.team.spi.ServerTeamCustomFieldSearchClauseHandlerFactory")
class ServerTeamCustomFieldSearchClauseHandlerFactory implements TeamCustomFieldSearchClauseHandlerFactory
{
    // Shared source of the query factory and the field indexer, so searching and indexing come
    // from one provider.
    private final TeamCustomFieldLuceneComponentProvider
            teamCustomFieldLuceneComponentProvider;
    // Read through get() on each call instead of being resolved once when the factory is built.
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;

    @Autowired
    ServerTeamCustomFieldSearchClauseHandlerFactory (
            TeamCustomFieldLuceneComponentProvider teamCustomFieldLuceneComponentProvider,
            CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy)
    {
        this.teamCustomFieldLuceneComponentProvider = teamCustomFieldLuceneComponentProvider;
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
    }
    @Override public CustomFieldSearcherClauseHandler create (
            final JqlOperandResolver jqlOperandResolver, final ClauseValidator clauseValidator,
            final ClauseContextFactory clauseContextFactory, final ClauseValuesGenerator clauseValueGenerator,
            final Set<Operator> supportedOperators, final JiraDataType supportedType)
    {
        // The query factory gets the same operator set that the handler is given below, so the
        // operators it builds queries for match the ones the handler advertises.
        final ClauseQueryFactory clauseQueryFactory = teamCustomFieldLuceneComponentProvider
                .createClauseQueryFactory(jqlOperandResolver, supportedOperators);

        return new SimpleCustomFieldContextValueGeneratingClauseHandler(clauseValidator, clauseQueryFactory,
                clauseContextFactory, clauseValueGenerator, supportedOperators, supportedType);
    }
    @Override public CustomFieldSearcherInformation createSearcherInformation (final CustomField field)
    {
        // Each call builds a new indexer for the given field; nothing is cached between fields.
        final FieldIndexer indexer = teamCustomFieldLuceneComponentProvider.createIndexer(field);
        return customFieldHelperBridgeProxy.get().createSearcherInformation(field, indexer);
    }
}
