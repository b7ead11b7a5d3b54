package com.atlassian.rm.common.core.groupsandusers;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

/**
 * A object containing all fields required to perform the {@link UsersAndGroupsQueryService} query
 */
public class UsersAndGroupsQuery {
    private final String queryString;
    private final Set<String> excludedGroups;
    private final Set<String> excludedUsers;
    /**
     * Caps groups and users together, as findLimited spends it. Absent means no cap.
     */
    private final Optional<Integer> groupLimit;
    private final boolean includeUsers;

    /**
     * A null argument is rejected through Validation.notNull. The exclusion collections are copied
     * into new hash sets, so duplicates collapse and later changes to the caller's collections do
     * not affect the query.
     */
    private UsersAndGroupsQuery(final String queryString, final Collection<String> excludedGroups, final Collection<String> excludedUsers,
                                final Optional<Integer> groupLimit, final Boolean includeUsers) throws DataValidationException {
        this.queryString = Validation.notNull(queryString);
        this.excludedGroups = Sets.newHashSet(Validation.notNull(excludedGroups));
        this.excludedUsers = Sets.newHashSet(Validation.notNull(excludedUsers));
        this.groupLimit = Validation.notNull(groupLimit);
        this.includeUsers = Validation.notNull(includeUsers);
    }

    /**
     * Gets the query string to test against.
     */
    public String getQueryString() {
        return queryString;
    }

    /**
     * Gets the set of group names that should be excluded from the query result.
     */
    public Set<String> getExcludedGroups() {
        // This is the query's own mutable set, so changes through it alter the query.
        return excludedGroups;
    }

    /**
     * Gets the maximum number of combined query results (groups and users included) that should be returned.
     */
    public Optional<Integer> getLimit() {
        return groupLimit;
    }

    /**
     * Gets the set of users that should be excluded from the query result.
     */
    public Set<String> getExcludedUsers() {
        return excludedUsers;
    }

    /**
     * Gets a flag indicating whether the results should include user descriptions.
     */
    public boolean isIncludeUsers() {
        return includeUsers;
    }

    @Override
    public String toString() {
        // The exclusions are joined with commas in hash-set order, which is unspecified.
        return MoreObjects.toStringHelper(this)
                .add("queryString", queryString)
                .add("excludedGroups", Joiner.on(",").join(excludedGroups))
                .add("excludedUsers", Joiner.on(",").join(excludedUsers))
                .add("groupLimit", groupLimit)
                .add("includeUsers", includeUsers)
                .toString();
    }

    /**
     * Same validation as the constructor: no argument may be null.
     */
    public static UsersAndGroupsQuery create(final String queryString, final Collection<String> excludedGroups,
                                             final Collection<String> excludedUsers,
                                             final Optional<Integer> groupLimit, final Boolean includeUsers) throws DataValidationException {
        return new UsersAndGroupsQuery(queryString, excludedGroups, excludedUsers, groupLimit, includeUsers);
    }
}
