/*
 * Decides whether a feature is on by checking Jira dark-feature flags derived from the feature's
 * key, and falls back to the feature's own default when no flag answers. test calls readFeature,
 * which returns an absent Optional when none of the flags is set.
 */
package com.atlassian.rm.common.env.features;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

public class JiraFeatureTester
{
    static final String JIRA_PROPERTY_PREFIX = "atlassian.darkfeature.";
    private static final Log LOGGER = Log.with(JiraFeatureTester.class);

    private final FeatureManager featureManager;

    public JiraFeatureTester(final FeatureManager featureManager)
    {
        this.featureManager = featureManager;
    }

    public boolean test(final Feature feature)
    {
        LOGGER.debug("test feature: %s", feature);

        Optional<Boolean> featureEnabled = readFeature(feature);
        if (featureEnabled.isPresent())
        {
            return featureEnabled.get();
        }
        else
        {
            LOGGER.debug("return default");
            return feature.getDefault();
        }
    }

    private Optional<Boolean> readFeature(Feature feature)
    {
        LOGGER.debug("try to read feature from feature manager");

        // The ".disabled" flag is checked first and wins: for key "x", having both "x.disabled"
        // and "x" enabled yields false. With none of "x", "x.enabled" or "x.disabled" set, the
        // result is absent and test uses getDefault.
        if (featureManager.isEnabled(feature.getKey() + ".disabled"))
        {
            LOGGER.debug("feature disabled in feature manager");
            return Optional.of(false);
        }
        else if (featureManager.isEnabled(feature.getKey()) ||
                featureManager.isEnabled(feature.getKey() + ".enabled"))
        {
            LOGGER.debug("feature enabled in feature manager");
            return Optional.of(true);
        }
        else
        {
            return Optional.absent();
        }
    }
}
