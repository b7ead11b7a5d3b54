/*
 * Stand-in for Jira's avatar service: users have the default avatar until one is set for them; URLs are
 * made under the given base URL.
 */
package com.atlassian.jira.avatar;

import com.atlassian.jira.user.ApplicationUser;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryAvatarService implements AvatarService
{
    private final String baseUrl;
    private final Map<String, String> customAvatarFileByUserKey = new ConcurrentHashMap<>();

    public InMemoryAvatarService(final String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public void setCustomAvatar(final ApplicationUser user, final String fileName)
    {
        customAvatarFileByUserKey.put(user.getKey(), fileName);
    }

    /**
     * remoteUser is ignored here, giving every viewer one URL; Jira's service picks the URL for
     * the given viewer.
     */
    @Override
    public URI getAvatarURL(final ApplicationUser remoteUser, final ApplicationUser avatarUser)
    {
        final String fileName = customAvatarFileByUserKey.get(avatarUser.getKey());
        return fileName == null
                ? URI.create(baseUrl + "/images/avatars/default.png")
                : URI.create(baseUrl + "/avatars/" + avatarUser.getKey() + "/" + fileName);
    }

    @Override
    public boolean hasCustomUserAvatar(final ApplicationUser remoteUser, final ApplicationUser user)
    {
        return customAvatarFileByUserKey.containsKey(user.getKey());
    }
}
