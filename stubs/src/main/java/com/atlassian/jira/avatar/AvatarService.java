/*
 * Stand-in for Jira's avatar service.
 */
package com.atlassian.jira.avatar;

import com.atlassian.jira.user.ApplicationUser;

import java.net.URI;

public interface AvatarService
{
    /**
     * @return the URL of the avatar of {@code avatarUser} as {@code remoteUser} may see it
     */
    URI getAvatarURL(ApplicationUser remoteUser, ApplicationUser avatarUser) throws AvatarsDisabledException;

    boolean hasCustomUserAvatar(ApplicationUser remoteUser, ApplicationUser user);
}
