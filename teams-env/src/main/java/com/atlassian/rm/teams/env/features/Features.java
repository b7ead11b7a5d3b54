/*
 * Declares internal feature flags as enum constants, each holding a lookup key and a default state
 * exposed through Feature.
 */
package com.atlassian.rm.teams.env.features;

import com.atlassian.rm.common.env.features.Feature;

/**
 * Enum of features used internally by RM
 *
 */
enum Features implements Feature
{
    /**
     * Its key string is what key-based lookups match; the default is false.
     */
    SHOW_MENU_ENTRY("com.atlassian.rm.teams.menu.MainMenuEntry", false);

    private final boolean defaultState;
    private final String key;

    Features(final String key, final boolean defaultState)
    {
        this.key = key;
        this.defaultState = defaultState;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public boolean getDefault()
    {
        return defaultState;
    }
}
