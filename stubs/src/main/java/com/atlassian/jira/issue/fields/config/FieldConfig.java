/*
 * Stand-in for Jira's configuration of a custom field in one context.
 */
package com.atlassian.jira.issue.fields.config;

public interface FieldConfig
{
}
