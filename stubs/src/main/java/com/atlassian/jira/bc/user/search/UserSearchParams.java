/*
 * Stand-in for the parameters of Jira's user search.
 */
package com.atlassian.jira.bc.user.search;

import com.atlassian.jira.user.ApplicationUser;

import java.util.function.Predicate;

public final class UserSearchParams
{
    private final boolean allowEmptyQuery;
    private final Integer maxResults;
    private final Predicate<ApplicationUser> filter;

    private UserSearchParams(final Builder builder)
    {
        this.allowEmptyQuery = builder.allowEmptyQuery;
        this.maxResults = builder.maxResults;
        this.filter = builder.filter;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public boolean allowEmptyQuery()
    {
        return allowEmptyQuery;
    }

    /**
     * @return the most users to return, or null for no limit
     */
    public Integer getMaxResults()
    {
        return maxResults;
    }

    /**
     * @return the test each found user must pass to be returned (applied before the limit)
     */
    public Predicate<ApplicationUser> getFilter()
    {
        return filter;
    }

    public static final class Builder
    {
        private boolean allowEmptyQuery;
        private Integer maxResults;
        private Predicate<ApplicationUser> filter = user -> true;

        public Builder allowEmptyQuery(final boolean allowEmptyQuery)
        {
            this.allowEmptyQuery = allowEmptyQuery;
            return this;
        }

        public Builder maxResults(final Integer maxResults)
        {
            this.maxResults = maxResults;
            return this;
        }

        public Builder filter(final Predicate<ApplicationUser> filter)
        {
            this.filter = filter;
            return this;
        }

        public UserSearchParams build()
        {
            return new UserSearchParams(this);
        }
    }
}
