package com.atlassian.rm.teams.api.team;

import java.util.Collection;
import java.util.Set;

/**
 * Creates and deletes teams, and tells which team ids belong to existing teams.
 */
public interface GeneralTeamService
{
    long createTeam(TeamDescription description) throws Exception;

    /**
     * Deleting an id that belongs to no team does nothing.
     */
    void deleteTeam(long teamId) throws Exception;

    /**
     * The ids among the given ones that belong to existing teams.
     */
    Set<Long> filterExistingTeamIds(Collection<Long> teamIds) throws Exception;
}
