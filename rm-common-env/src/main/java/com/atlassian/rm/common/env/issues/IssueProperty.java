package com.atlassian.rm.common.env.issues;

/**
 * Single-valued issue properties. Jira indexes a property field as {@code ISSUEPROP_<key>$<path>}.
 */
public enum IssueProperty
{
    /**
     * The id of the issue's team: {@code ISSUEPROP_jpo-issue-properties$team_id}.
     */
    TEAM_ID(new IssuePropertyDescription<Long>(IssueProperty.PROPERTY_KEY, "team_id", Long::valueOf, String::valueOf));

    static final String PROPERTY_KEY = "jpo-issue-properties";

    private final IssuePropertyDescription<?> description;

    IssueProperty(final IssuePropertyDescription<?> description)
    {
        this.description = description;
    }

    @SuppressWarnings("unchecked")
    public <T> IssuePropertyDescription<T> getDescription()
    {
        return (IssuePropertyDescription<T>) description;
    }
}
