/*
 * Stand-in for Jira's user manager: keeps the users it is given, in the order given.
 */
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class InMemoryUserManager implements UserManager
{
    private final Map<String, ApplicationUser> usersByKey = new LinkedHashMap<>();

    public synchronized void addUser(final ApplicationUser user)
    {
        usersByKey.put(user.getKey(), user);
    }

    @Override
    public synchronized ApplicationUser getUserByKey(final String userKey)
    {
        return usersByKey.get(userKey);
    }

    @Override
    public synchronized Collection<ApplicationUser> getAllUsers()
    {
        return new ArrayList<>(usersByKey.values());
    }
}
