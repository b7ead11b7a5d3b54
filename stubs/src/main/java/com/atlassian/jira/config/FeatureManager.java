/*
 * Stand-in for Jira's feature manager (dark features): tells whether a feature key is switched on.
 */
package com.atlassian.jira.config;

public interface FeatureManager
{
    boolean isEnabled(String featureKey);
}
