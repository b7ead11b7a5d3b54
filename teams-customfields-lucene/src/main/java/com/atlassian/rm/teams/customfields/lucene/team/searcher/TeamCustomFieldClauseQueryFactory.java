/*
 * getQuery builds the Lucene query for one terminal Team clause by wrapping what createQuery
 * returns through the index service bridge. createQuery first drops operators outside the
 * configured set, then resolves the operand into literals and branches on the operator. For IS and
 * IS NOT, only EMPTY is accepted, and the query tests whether the team id field holds any term.
 * For the equality and list operators, the literals become ids, only those of existing teams are
 * kept through GeneralTeamService, and an OR of term queries is built. Negations are built by
 * allExcept as match-all minus the positive query, and every failure gives a match-nothing query
 * instead of an exception.
 */
package com.atlassian.rm.teams.customfields.lucene.team.searcher;

import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.operand.QueryLiteral;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.jira.jql.query.QueryCreationContext;
import com.atlassian.jira.jql.query.QueryFactoryResult;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operator.Operator;
import com.atlassian.rm.common.bridges.jira.index.IndexServiceBridgeProxy;
import com.atlassian.rm.common.bridges.lucene.Query;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.common.primitives.Longs;

import java.util.List;
import java.util.Set;

/**
 * Turns a Team clause into a query on the team id field that {@link TeamCustomFieldIndexer} names. Only ids of
 * existing teams match or are excluded; an operator or value it cannot handle matches nothing.
 */
public class TeamCustomFieldClauseQueryFactory implements ClauseQueryFactory
{
    private static final Log LOGGER = Log.with(TeamCustomFieldClauseQueryFactory.class);

    private static final String TEAM_ID_FIELD = "ISSUEPROP_jpo-issue-properties$team_id";

    private final JqlOperandResolver jqlOperandResolver;
    private final IndexServiceBridgeProxy indexServiceBridgeProxy;
    private final Query.Factory queryFactory;
    private final GeneralTeamService teamService;
    /**
     * These are the operators this factory accepts; any other, even one the switch handles, gives
     * match-nothing, e.g. EQUALS when the set holds only IN.
     */
    private final Set<Operator> supportedOperators;

    public TeamCustomFieldClauseQueryFactory(JqlOperandResolver jqlOperandResolver, IndexServiceBridgeProxy indexServiceBridgeProxy,
                                             Query.Factory queryFactory, GeneralTeamService teamService,
                                             Set<Operator> supportedOperators)
    {
        this.jqlOperandResolver = jqlOperandResolver;
        this.indexServiceBridgeProxy = indexServiceBridgeProxy;
        this.queryFactory = queryFactory;
        this.teamService = teamService;
        this.supportedOperators = supportedOperators;
    }

    @Override
    public QueryFactoryResult getQuery(QueryCreationContext queryCreationContext, TerminalClause terminalClause)
    {
        // The bridge proxy supplies the index service, which wraps the bridge Query into the
        // QueryFactoryResult that Jira receives.
        return indexServiceBridgeProxy.get().createQueryFactoryResult(createQuery(queryCreationContext, terminalClause));
    }

    private Query createQuery(QueryCreationContext queryCreationContext, TerminalClause terminalClause)
    {
        Operator operator = terminalClause.getOperator();
        // This is checked before the operand is resolved, so an unsupported operator never
        // triggers a team lookup.
        if (!supportedOperators.contains(operator))
        {
            return queryFactory.createMatchNothingQuery();
        }

        List<QueryLiteral> values = jqlOperandResolver.getValues(queryCreationContext, terminalClause.getOperand(), terminalClause);
        switch (operator)
        {
            case IS:
            case IS_NOT:
                // Only EMPTY may follow IS and IS NOT; a team is present when the field holds any term.
                if (!allEmpty(values))
                {
                    // For example, IS followed by a team id matches no issues instead of raising
                    // an error.
                    return queryFactory.createMatchNothingQuery();
                }
                // Matches every document with any term in the team field, which means every issue
                // that has a team.
                Query anyTeam = queryFactory.createWildcardQuery(TEAM_ID_FIELD, "*");
                // The branches are swapped on purpose: IS NOT EMPTY wants issues with a team, so
                // it takes anyTeam as is, while IS EMPTY takes its complement.
                return operator == Operator.IS_NOT ? anyTeam : allExcept(anyTeam);
            case EQUALS:
            case IN:
            case NOT_EQUALS:
            case NOT_IN:
                // This is absent when a literal is no number or the lookup fails; deleted or
                // unknown ids are simply missing from the set.
                Optional<Set<Long>> teamIds = getExistingTeamIds(values);
                if (!teamIds.isPresent())
                {
                    // NOT_EQUALS and NOT_IN also match nothing here, so a bad value or a failed
                    // lookup never turns into a search for almost every issue.
                    return queryFactory.createMatchNothingQuery();
                }
                // One term per existing id, ORed together, so NOT IN (b, deleted) excludes only
                // b's issues because the deleted id was filtered out above.
                Query anyOfTeams = queryFactory.createDisjunctTermQuery(TEAM_ID_FIELD, teamIds.get());
                // Issues without a team are not equal to any team.
                return operator == Operator.EQUALS || operator == Operator.IN ? anyOfTeams : allExcept(anyOfTeams);
            default:
                // Reached by operators that are in the supported set but have no branch, such as
                // GREATER_THAN.
                return queryFactory.createMatchNothingQuery();
        }
    }

    /**
     * Builds the complement with match-all as the mandatory clause, because a Lucene query with
     * only an excluded clause matches nothing on its own.
     */
    private Query allExcept(Query query)
    {
        return queryFactory.createQueryBuilder()
                .addMandatorySubQuery(queryFactory.createMatchAllQuery())
                .addExcludedQuery(query)
                .build();
    }

    /**
     * Also true for an empty list, so IS with an operand that resolves to no literals is treated
     * like EMPTY.
     */
    private static boolean allEmpty(List<QueryLiteral> values)
    {
        for (QueryLiteral value : values)
        {
            if (!value.isEmpty())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the ids among the values that belong to existing teams; absent when a value is no team id or the
     * teams cannot be looked up
     */
    private Optional<Set<Long>> getExistingTeamIds(List<QueryLiteral> values)
    {
        // A set, so a repeated value such as IN (5, 5) is looked up and matched once.
        Set<Long> teamIds = Sets.newHashSet();
        for (QueryLiteral value : values)
        {
            // A number is taken as it is and text is parsed, so "42" gives 42, while "A-1", or a
            // literal with neither value, gives null.
            Long teamId = value.getLongValue() != null ? value.getLongValue()
                    : value.getStringValue() != null ? Longs.tryParse(value.getStringValue()) : null;
            if (teamId == null)
            {
                // One unusable value voids the whole clause instead of being skipped, e.g. IN (5,
                // "x") matches nothing.
                return Optional.absent();
            }
            teamIds.add(teamId);
        }

        try
        {
            // The database is asked each time a clause is built, so ids of teams deleted since
            // indexing drop out here.
            return Optional.of(teamService.filterExistingTeamIds(teamIds));
        }
        catch (Exception e)
        {
            // The failure is logged and not thrown, so the search carries on and this clause
            // matches nothing.
            LOGGER.warn("Unable to look up the teams %s", teamIds, e);
            return Optional.absent();
        }
    }
}
