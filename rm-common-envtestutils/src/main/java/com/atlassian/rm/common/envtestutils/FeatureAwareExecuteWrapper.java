/*
 * Temporarily sets site dark features for one test run and gates the run on feature state. The
 * rules pass in the @WithFeatures and @FeatureRequirements annotations found on a test, plus a
 * callback. evaluate first switches each listed feature to the state its FeatureDefinition
 * declares. It then checks the required states and runs the callback only if they hold. Finally it
 * restores every flag it touched. Feature definitions are built as Spring beans from the injected
 * context, and the saved original values live only in a local map, so separate calls share no
 * state.
 */
package com.atlassian.rm.common.envtestutils;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.rm.common.envtestutils.annotations.FeatureRequirements;
import com.atlassian.rm.common.envtestutils.annotations.WithFeatures;
import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component (FeatureAwareExecuteWrapper.SPRING_BEAN_NAME)
class FeatureAwareExecuteWrapper
{
    static final String SPRING_BEAN_NAME = "com.atlassian.rm.common.envtestutils.FeatureAwareExecuteWrapper";
    private final FeatureManager featureManager;
    private final ApplicationContext springContext;

    // Lets the rules hand in their test body; it throws Throwable so assertion errors and any
    // other failure from the test pass through evaluate unchanged.
    interface ExecuteCallback
    {
        void execute() throws Throwable;
    }

    @Autowired
    public FeatureAwareExecuteWrapper(final FeatureManager featureManager,
            final ApplicationContext springContext)
    {
        this.featureManager = featureManager;
        this.springContext = springContext;
    }

    void evaluate(
            final WithFeatures featureAnnotation,
            final FeatureRequirements featureRequirements,
            final ExecuteCallback callback) throws Throwable
    {
        // Maps each feature key to whether it was enabled before this call. It is filled as each
        // feature is switched, so the finally block restores only flags already changed, even if a
        // later createBean throws.
        final Map<String, Boolean> originalFeatureValues = Maps.newHashMap();

        try
        {
            if (featureAnnotation != null)
            {
                AutowireCapableBeanFactory beanFactory = springContext.getAutowireCapableBeanFactory();

                Class<? extends FeatureDefinition> featureDefinitions[] = featureAnnotation.features();
                for (Class<? extends FeatureDefinition> featureDefinition : featureDefinitions)
                {
                    // createBean builds and autowires a fresh instance each time, so a definition
                    // may depend on other beans to decide its key or desired state.
                    FeatureDefinition feature = beanFactory.createBean(featureDefinition);

                    // Save original value
                    originalFeatureValues.put(feature.getFeatureKey(), featureManager.isEnabled(feature.getFeatureKey()));

                    if (!feature.isEnabled())
                    {
                        featureManager.disableSiteDarkFeature(feature.getFeatureKey());
                    }
                    else
                    {
                        featureManager.enableSiteDarkFeature(feature.getFeatureKey());
                    }
                }
            }
            // Requirements are checked after @WithFeatures is applied, so a flag switched above
            // counts toward them. If they are not met, the callback is skipped and evaluate
            // returns normally without throwing.
            if (areFeatureRequirementsMet(featureRequirements))
            {
                callback.execute();
            }
        }
        finally
        {
            // Runs whether the callback passed, failed or was skipped. Example: a key that was off
            // and is declared enabled is stored as false, enabled for the callback, then disabled
            // again here.
            if (!originalFeatureValues.isEmpty())
            {
                for (Map.Entry<String, Boolean> entry : originalFeatureValues.entrySet())
                {
                    String featureKey = entry.getKey();
                    boolean originalValue = entry.getValue();
                    if (originalValue)
                    {
                        featureManager.enableSiteDarkFeature(featureKey);
                    }
                    else
                    {
                        featureManager.disableSiteDarkFeature(featureKey);
                    }
                }
            }
        }
    }

    // Returns true for a missing annotation or an empty list. Otherwise each declared definition's
    // isEnabled must equal the flag's current state, and the first mismatch returns false.
    private boolean areFeatureRequirementsMet(final FeatureRequirements featureRequirements)
    {
        if (featureRequirements == null)
        {
            return true;
        }

        AutowireCapableBeanFactory beanFactory = springContext.getAutowireCapableBeanFactory();

        for (Class<? extends FeatureDefinition> featureDefinition : featureRequirements.value())
        {
            FeatureDefinition feature = beanFactory.createBean(featureDefinition);

            boolean enabled = featureManager.isEnabled(feature.getFeatureKey());
            if (enabled != feature.isEnabled())
            {
                return false;
            }
        }
        return true;
    }
}
