/*
 * Adapts Jira's ApplicationProperties to the accessor interface. Spring creates it as a named
 * component and injects the properties through the constructor.
 */
package com.atlassian.rm.common.env.properties;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.env.properties.JiraApplicationPropertiesAccessor")
class JiraApplicationPropertiesAccessor implements ApplicationPropertiesAccessor
{
    private final ApplicationProperties applicationProperties;

    @Autowired
    JiraApplicationPropertiesAccessor(final ApplicationProperties applicationProperties)
    {
        this.applicationProperties = applicationProperties;
    }

    @Override
    public Optional<String> getPropertyValueOrDefault(final String key)
    {
        // fromNullable turns a null lookup result into absent instead of throwing as Optional.of
        // would, so callers test presence rather than null.
        return Optional.fromNullable(applicationProperties.getDefaultBackedString(key));
    }
}
