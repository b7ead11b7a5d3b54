/*
 * Holds a team's title, avatar and shared flag exactly as passed to the constructor and returns
 * them unchanged, with no checks on null or empty values; QueryDslTeamPersistence writes them into
 * the teams table.
 */
package com.atlassian.rm.teams.api.team.data;

import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;

public class DefaultTeamDescription implements TeamDescription
{
    private final String title;
    /**
     * Absent for a team without an avatar, which createTeam stores as a null AVATAR column.
     */
    private final Optional<String> avatar;
    private final boolean shareable;

    public DefaultTeamDescription(final String title, final Optional<String> avatar, final boolean shareable)
    {
        this.title = title;
        this.avatar = avatar;
        this.shareable = shareable;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public Optional<String> getAvatar()
    {
        return avatar;
    }

    @Override
    public boolean isShareable()
    {
        return shareable;
    }
}
