package com.atlassian.rm.common.core.groupsandusers;

/**
 * A user as a users-and-groups query returns it. Email and avatar URL may be null.
 */
public interface UserDescription {
    String getDisplayName();

    String getName();

    String getKey();

    String getEmail();

    String getAvatarUrl();
}
