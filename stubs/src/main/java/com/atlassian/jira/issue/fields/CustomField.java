/*
 * Stand-in for Jira's custom field.
 */
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.config.FieldConfig;

public interface CustomField
{
    /**
     * @return the field's id, e.g. "customfield_10100"
     */
    String getId();

    /**
     * @return the field's configuration that applies to the issue, or null where the field is not in scope
     */
    FieldConfig getRelevantConfig(Issue issue);
}
