/*
 * Lists the shared feature flags, each pairing a feature-manager key with the state used when the
 * manager says nothing about it.
 */
package com.atlassian.rm.common.env.features;

/**
 * Features shared by the plug-ins built on these libraries.
 */
public enum CommonFeatures implements Feature
{
    /**
     * The two planning features default to off; the two error-handling features below default to
     * on.
     */
    PERSON_AVAILABILITY("com.atlassian.rm.common.PersonAvailability", false),
    STAGES_AND_SKILLS("com.atlassian.rm.common.StagesAndSkills", false),
    ERROR_CLIENT_EXCEPTIONS("com.atlassian.rm.common.error.ClientExceptions", true),
    ERROR_CLIENT_REDIRECTS("com.atlassian.rm.common.error.ClientRedirects", true);

    /**
     * FeatureUtilities.getFeatureForKey matches on this key.
     */
    private final String key;
    private final boolean defaultState;

    CommonFeatures(final String key, final boolean defaultState)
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
