/*
 * Each team operation runs inside transactionHandler.inDatabaseTransaction, and
 * QueryDslTeamPersistence does the SQL on the connection adapter of that transaction's Registry.
 * No state is kept between calls, so creating and then deleting a team takes two separate
 * transactions. Exceptions from the handler or from persistence reach the caller unchanged, as the
 * declared Exception.
 */
package com.atlassian.rm.teams.core.team;

import com.atlassian.rm.common.persistence.transaction.Registry;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.atlassian.rm.teams.core.team.sql.QueryDslTeamPersistence;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs each team operation in its own database transaction.
 */
@Component("com.atlassian.rm.teams.core.team.DefaultGeneralTeamService")
public class DefaultGeneralTeamService implements GeneralTeamService
{
    private final TransactionHandler transactionHandler;
    private final QueryDslTeamPersistence teamPersistence;

    @Autowired
    public DefaultGeneralTeamService(final TransactionHandler transactionHandler, final QueryDslTeamPersistence teamPersistence)
    {
        this.transactionHandler = transactionHandler;
        this.teamPersistence = teamPersistence;
    }

    @Override
    public long createTeam(final TeamDescription description) throws Exception
    {
        // The result is the id the database generated for the inserted row, read back inside the
        // same transaction.
        return transactionHandler.inDatabaseTransaction(
                (Registry registry) -> teamPersistence.createTeam(description, registry.getConnectionAdapter()));
    }

    @Override
    public void deleteTeam(final long teamId) throws Exception
    {
        // An id that has no row deletes nothing and raises no error, so deleting a team twice is
        // harmless.
        transactionHandler.inDatabaseTransaction(
                (Registry registry) -> teamPersistence.deleteTeam(teamId, registry.getConnectionAdapter()));
    }

    @Override
    public Set<Long> filterExistingTeamIds(final Collection<Long> teamIds) throws Exception
    {
        // The ids go to the select as given; the result keeps only those found in the teams table,
        // so duplicates collapse and unknown ids drop out, e.g. {3, 3, 8} with only 3 stored gives
        // {3}.
        return transactionHandler.inDatabaseTransaction(
                (Registry registry) -> teamPersistence.filterExistingTeamIds(teamIds, registry.getConnectionAdapter()));
    }
}
