package com.atlassian.rm.teams.api.team;

import com.google.common.base.Optional;

/**
 * What a team is made of: its title, its avatar if it has one, and whether it is shared.
 */
public interface TeamDescription
{
    String getTitle();

    Optional<String> getAvatar();

    boolean isShareable();
}
