package com.atlassian.rm.common.env.properties;

import com.google.common.base.Optional;

/**
 * Jira's application properties.
 */
public interface ApplicationPropertiesAccessor
{
    /**
     * @return the value set for the key, else its default; absent if neither exists
     */
    Optional<String> getPropertyValueOrDefault(String key);
}
