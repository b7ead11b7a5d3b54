/*
 * Runs the team SQL on the caller's ConnectionAdapter and takes table paths from QTeamsFactory. It
 * performs an insert that returns the generated id, a delete by id, and a select of which given
 * ids exist. No transaction is opened here; DefaultGeneralTeamService passes in the adapter of its
 * own transaction.
 */
package com.atlassian.rm.teams.core.team.sql;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.atlassian.rm.teams.core.team.schema.QTeams;
import com.atlassian.rm.teams.core.team.schema.QTeamsFactory;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps teams in the teams table, using QueryDSL to perform SQL queries.
 */
@Component("com.atlassian.rm.teams.core.team.sql.QueryDslTeamPersistence")
public class QueryDslTeamPersistence
{
    private final QTeamsFactory teamsFactory;

    @Autowired
    public QueryDslTeamPersistence(final QTeamsFactory teamsFactory)
    {
        this.teamsFactory = teamsFactory;
    }

    public long createTeam(final TeamDescription description, final ConnectionAdapter connectionAdapter)
    {
        final QTeams table = teamsFactory.table();

        // An absent avatar is written as null, and executeWithKey returns the ID the database
        // generated for the new row.
        return connectionAdapter.query()
                .insert(table)
                .set(table.title(), description.getTitle())
                .set(table.avatar(), description.getAvatar().orNull())
                .set(table.shareable(), description.isShareable())
                .executeWithKey(table.id());
    }

    public void deleteTeam(final long teamId, final ConnectionAdapter connectionAdapter)
    {
        final QTeams table = teamsFactory.table();

        // Deleting an id with no row affects zero rows.
        connectionAdapter.query()
                .delete(table)
                .where(table.id().eq(teamId))
                .execute();
    }

    public Set<Long> filterExistingTeamIds(final Collection<Long> teamIds, final ConnectionAdapter connectionAdapter)
    {
        final QTeams table = teamsFactory.table();

        // Selects the ids matching ID IN (...) and collects them into a HashSet, so each existing
        // id appears once; e.g. {3, 5, 9} with only 3 and 9 stored gives {3, 9}.
        return Sets.newHashSet(connectionAdapter.query()
                .select(table.id())
                .from(table)
                .where(table.id().in(teamIds))
                .fetch());
    }
}
