/*
 * Stand-in for Jira's application properties (the instance-wide settings).
 */
package com.atlassian.jira.config.properties;

public interface ApplicationProperties
{
    /**
     * @return the value set for the key, else its default, else null
     */
    String getDefaultBackedString(String key);
}
