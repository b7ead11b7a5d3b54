/*
 * Immutable UserDescription holding a user's display name, name and key, plus an optional email
 * and avatar URL, all set once in the constructor.
 */
package com.atlassian.rm.common.core.groupsandusers;

import com.google.common.base.MoreObjects;

import javax.annotation.Nullable;

public class DefaultUserDescription implements UserDescription {
    private final String displayName;
    private final String name;
    private final String key;
    private final String email;
    private final String avatarUrl;

    /**
     * Only email and avatarUrl are marked nullable; the other three are stored as given.
     */
    public DefaultUserDescription(final String displayName, final String name, final String key,
                                  @Nullable final String email, @Nullable final String avatarUrl) {
        this.displayName = displayName;
        this.name = name;
        this.key = key;
        this.email = email;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    @Nullable
    public String getEmail() {
        return email;
    }

    @Override
    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        // Leaves the email and avatar URL out of the text, so logging a description shows only
        // display name, name and key.
        return MoreObjects.toStringHelper(this)
                .add("displayName", displayName)
                .add("name", name)
                .add("key", key)
                .toString();
    }
}
