package com.atlassian.rm.common.bridges.api;

/**
 * Tells whether a feature, named by its key, is switched on.
 */
public interface FeatureAccessor
{
    boolean isEnabled(String key);
}
