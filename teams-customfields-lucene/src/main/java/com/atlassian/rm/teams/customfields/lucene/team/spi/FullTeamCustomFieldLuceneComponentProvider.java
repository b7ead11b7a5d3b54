/*
 * Spring component that builds the Lucene-backed parts of the team custom field: a JQL clause
 * query factory and a field indexer. It holds four injected services and passes them on, so every
 * call creates a new object and keeps no state of its own. The query factory and the field factory
 * both come from the same EnvironmentIndexService. As a result, the values the indexer writes are
 * built by the same index service that the clause queries use to search.
 */
package com.atlassian.rm.teams.customfields.lucene.team.spi;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.query.operator.Operator;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;
import com.atlassian.rm.common.bridges.jira.index.IndexServiceBridgeProxy;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.lucene.EnvironmentIndexService;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.customfields.lucene.team.searcher.TeamCustomFieldClauseQueryFactory;
import com.atlassian.rm.teams.customfields.lucene.team.searcher.TeamCustomFieldIndexer;
import com.atlassian.rm.teams.customfields.team.spi.TeamCustomFieldLuceneComponentProvider;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean is registered under an explicit name equal to its fully qualified class name.
 */
@Component ("com.atlassian.rm.teams.customfields.lucene.team.spi.FullTeamCustomFieldLuceneComponentProvider")
class FullTeamCustomFieldLuceneComponentProvider implements TeamCustomFieldLuceneComponentProvider
{
    private final IndexServiceBridgeProxy indexServiceBridgeProxy;
    private final EnvironmentIndexService indexService;
    private final GeneralTeamService teamService;
    private final EnvironmentIssuePropertyService environmentIssuePropertyService;

    @Autowired
    FullTeamCustomFieldLuceneComponentProvider(IndexServiceBridgeProxy indexServiceBridgeProxy, EnvironmentIndexService indexService,
                                               GeneralTeamService teamService, EnvironmentIssuePropertyService environmentIssuePropertyService)
    {
        this.indexServiceBridgeProxy = indexServiceBridgeProxy;
        this.indexService = indexService;
        this.teamService = teamService;
        this.environmentIssuePropertyService = environmentIssuePropertyService;
    }

    @Override
    public ClauseQueryFactory createClauseQueryFactory(JqlOperandResolver jqlOperandResolver, Set<Operator> supportedOperators)
    {
        // The supported operator set and the operand resolver come from the caller and go straight
        // to the new factory.
        return new TeamCustomFieldClauseQueryFactory(jqlOperandResolver, indexServiceBridgeProxy, indexService.getQueryFactory(), teamService, supportedOperators);
    }

    @Override
    public FieldIndexer createIndexer(CustomField customField)
    {
        // Each custom field gets its own indexer. Only the indexer uses the issue property
        // service, which it needs to read the parent issue's team.
        return new TeamCustomFieldIndexer(customField, environmentIssuePropertyService, indexService.getFieldFactory());
    }
}
