/*
 * Answers whether product features are on by delegating every check to one JiraFeatureTester built
 * from Jira's FeatureManager. The named methods each test one known shared or internal flag
 * directly, while isEnabled first resolves an arbitrary key string against both flag sets. An
 * unknown key is logged and treated as off rather than raising an error.
 */
package com.atlassian.rm.teams.env.features;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.api.FeatureAccessor;
import com.atlassian.rm.common.env.features.CommonFeatures;
import com.atlassian.rm.common.env.features.Feature;
import com.atlassian.rm.common.env.features.FeatureUtilities;
import com.atlassian.rm.common.env.features.JiraFeatureTester;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.teams.env.features.JiraFeatureService")
class JiraFeatureService implements EnvironmentFeatureService, FeatureAccessor
{

    private static final Log LOGGER = Log.with(JiraFeatureService.class);

    private final JiraFeatureTester featureTester;

    @Autowired
    public JiraFeatureService(final FeatureManager featureManager)
    {
        // The tester is created once per service and reused for every check, so all methods
        // consult the same FeatureManager.
        this.featureTester = new JiraFeatureTester(featureManager);
    }

    @Override
    public boolean isPersonAvailabilityEnabled()
    {
        return featureTester.test(CommonFeatures.PERSON_AVAILABILITY);
    }

    @Override
    public boolean isStagesAndSkillsEnabled()
    {
        return featureTester.test(CommonFeatures.STAGES_AND_SKILLS);
    }

    @Override
    public boolean isShowMenuEntry()
    {
        return featureTester.test(Features.SHOW_MENU_ENTRY);
    }

    @Override
    public boolean isClientSideExceptionsBummerEnabled() {
        return featureTester.test(CommonFeatures.ERROR_CLIENT_EXCEPTIONS);
    }

    @Override
    public boolean isClientSideErrorRedirectsEnabled()
    {
        return featureTester.test(CommonFeatures.ERROR_CLIENT_REDIRECTS);
    }

    @Override
    public boolean isEnabled(String key)
    {
        // Searches the shared CommonFeatures and the internal Features together; for example, the
        // key of SHOW_MENU_ENTRY resolves to that constant and is then tested just as
        // isShowMenuEntry does.
        Optional<Feature> feature = FeatureUtilities.getFeatureForKey(key, Lists.<Feature>newArrayList(CommonFeatures.values()),
                                                                                      Lists.<Feature>newArrayList(Features.values()));

        if (feature.isPresent())
        {
            return featureTester.test(feature.get());
        }
        else
        {
            // An unmatched key yields false, so callers cannot tell a misspelled key from a
            // disabled flag.
            LOGGER.warn("Unknown feature %s; returning false.", key);
            return false;
        }
    }

}
