package com.atlassian.rm.common.env.features;

/**
 * A feature that can be switched on or off in Jira's feature manager under its key.
 */
public interface Feature
{
    String getKey();

    /**
     * @return whether the feature is on when the feature manager says nothing about it
     */
    boolean getDefault();
}
