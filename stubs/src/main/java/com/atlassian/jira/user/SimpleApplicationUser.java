/*
 * Stand-in for Jira's user objects: a plain value; two users are equal when their keys are.
 */
package com.atlassian.jira.user;

import java.util.Objects;

public class SimpleApplicationUser implements ApplicationUser
{
    private final String key;
    private final String username;
    private final String displayName;
    private final String emailAddress;
    private final boolean active;

    public SimpleApplicationUser(final String key, final String username, final String displayName,
            final String emailAddress, final boolean active)
    {
        this.key = Objects.requireNonNull(key);
        this.username = username;
        this.displayName = displayName;
        this.emailAddress = emailAddress;
        this.active = active;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public String getUsername()
    {
        return username;
    }

    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public String getEmailAddress()
    {
        return emailAddress;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ApplicationUser && key.equals(((ApplicationUser) o).getKey());
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return username + "(" + key + ")";
    }
}
