/*
 * Stand-in for Jira's application properties: keeps the values set here (none has a default).
 */
package com.atlassian.jira.config.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryApplicationProperties implements ApplicationProperties
{
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void setString(final String key, final String value)
    {
        values.put(key, value);
    }

    @Override
    public String getDefaultBackedString(final String key)
    {
        return values.get(key);
    }
}
