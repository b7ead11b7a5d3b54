package com.atlassian.rm.teams.core.team;

import com.atlassian.rm.common.persistence.transaction.DefaultTransactionHandler;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;
import com.atlassian.rm.teams.core.team.schema.QTeamsFactory;
import com.atlassian.rm.teams.core.team.sql.QueryDslTeamPersistence;
import com.google.common.base.Optional;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

import static com.google.common.collect.Sets.newHashSet;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DefaultGeneralTeamServiceTest
{
    @Test
    public void testCreateFilterAndDeleteTeams() throws Exception
    {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:teams;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema/teams.sql'");
        GeneralTeamService teamService = new DefaultGeneralTeamService(new DefaultTransactionHandler(dataSource),
                new QueryDslTeamPersistence(new QTeamsFactory()));

        long shared = teamService.createTeam(new DefaultTeamDescription("Shared team", Optional.of("team.png"), true));
        long other = teamService.createTeam(new DefaultTeamDescription("Private team", Optional.absent(), false));
        assertNotEquals(shared, other);
        long unknown = Math.max(shared, other) + 1;

        assertEquals(newHashSet(shared, other), teamService.filterExistingTeamIds(asList(shared, other, unknown)));

        teamService.deleteTeam(shared);
        teamService.deleteTeam(unknown);
        assertEquals(newHashSet(other), teamService.filterExistingTeamIds(asList(shared, other, unknown)));
    }
}
