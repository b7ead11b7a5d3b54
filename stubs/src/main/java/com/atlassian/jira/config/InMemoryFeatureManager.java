/*
 * Stand-in for Jira's feature manager: keeps the feature keys that were switched on.
 */
package com.atlassian.jira.config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryFeatureManager implements FeatureManager
{
    private final Set<String> enabledFeatures = ConcurrentHashMap.newKeySet();

    public void enableFeature(final String featureKey)
    {
        enabledFeatures.add(featureKey);
    }

    @Override
    public boolean isEnabled(final String featureKey)
    {
        return enabledFeatures.contains(featureKey);
    }
}
