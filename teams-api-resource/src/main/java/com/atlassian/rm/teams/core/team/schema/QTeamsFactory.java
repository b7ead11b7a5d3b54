/*
 * Builds one QTeams for the TEAMS table under the alias teams and returns that same instance on
 * every call.
 */
package com.atlassian.rm.teams.core.team.schema;

import org.springframework.stereotype.Component;

/**
 * Hands out the teams table.
 */
@Component("com.atlassian.rm.teams.core.team.schema.QTeamsFactory")
public class QTeamsFactory
{
    private static final String TABLE_NAME = "TEAMS";

    private final QTeams table = new QTeams("teams", TABLE_NAME);

    public QTeams table()
    {
        return table;
    }
}
