package com.atlassian.rm.common.env.issues;

/**
 * Issue properties holding a set of values.
 */
public enum CollectionIssueProperty
{
    /**
     * The ids of the plans the issue is left out of.
     */
    EXCLUDE_FROM_PLAN(new IssuePropertyDescription<Long>(IssueProperty.PROPERTY_KEY, "exclude_from_plan", Long::valueOf, String::valueOf));

    private final IssuePropertyDescription<?> description;

    CollectionIssueProperty(final IssuePropertyDescription<?> description)
    {
        this.description = description;
    }

    @SuppressWarnings("unchecked")
    public <T> IssuePropertyDescription<T> getDescription()
    {
        return (IssuePropertyDescription<T>) description;
    }
}
