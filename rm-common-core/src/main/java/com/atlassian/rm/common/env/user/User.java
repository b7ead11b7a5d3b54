package com.atlassian.rm.common.env.user;

import com.google.common.base.Optional;

/**
 * A user of the host as the plug-in sees it. Email and avatar URL are absent where they may not be shown.
 */
public class User
{
    private final String title;
    private final String email;
    private final String avatarUrl;
    private final String userId;
    private final String username;

    public User(String title, Optional<String> email, Optional<String> avatarUrl, String userId, String username)
    {
        this.title = title;
        this.email = email.orNull();
        this.avatarUrl = avatarUrl.orNull();
        this.userId = userId;
        this.username = username;
    }

    public String getTitle()
    {
        return title;
    }

    public Optional<String> getEmail()
    {
        return Optional.fromNullable(email);
    }

    public Optional<String> getAvatarUrl()
    {
        return Optional.fromNullable(avatarUrl);
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUsername()
    {
        return username;
    }
}
