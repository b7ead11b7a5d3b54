package com.atlassian.rm.common.env.features;

import com.google.common.base.Optional;

public final class FeatureUtilities
{
    private FeatureUtilities()
    {
    }

    /**
     * @return the first feature with that key in the given sets, absent if none has it
     */
    @SafeVarargs
    public static Optional<Feature> getFeatureForKey(final String key, final Iterable<Feature>... featureSets)
    {
        for (final Iterable<Feature> features : featureSets)
        {
            for (final Feature feature : features)
            {
                if (feature.getKey().equals(key))
                {
                    return Optional.of(feature);
                }
            }
        }
        return Optional.absent();
    }
}
