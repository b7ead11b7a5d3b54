/*
 * Holds the group names and user descriptions a users-and-groups query returned, plus a flag for
 * whether the result was cut. Instances come only from the nested Builder, which copies the given
 * lists into immutable ones. A built result therefore cannot change, and its getters hand out
 * lists that callers cannot modify.
 */
package com.atlassian.rm.common.core.groupsandusers;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class DefaultUsersAndGroupsQueryResult implements UsersAndGroupsQueryResult {
    private final List<String> groupNames;
    private final List<UserDescription> userDescriptions;
    private final boolean cutResult;

    /**
     * The constructor is private so that every instance passes through the Builder and gets
     * immutable lists.
     */
    private DefaultUsersAndGroupsQueryResult(final List<String> groupNames, final List<UserDescription> userDescriptions,
                                             final boolean cutResult) {
        this.groupNames = groupNames;
        this.userDescriptions = userDescriptions;
        this.cutResult = cutResult;
    }

    @Override
    public List<String> getGroupNames() {
        return groupNames;
    }

    @Override
    public List<UserDescription> getUserDescriptions() {
        return userDescriptions;
    }

    @Override
    public boolean isCutResult() {
        return cutResult;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("groupNames", groupNames)
                .add("userDescriptions", userDescriptions)
                .add("cutResult", cutResult)
                .toString();
    }

    /**
     * Starts with no groups, no users and an uncut result.
     */
    public static class Builder {
        private List<String> groupNames = ImmutableList.of();
        private List<UserDescription> userDescriptions = ImmutableList.of();
        private boolean cutResult;

        public Builder withGroupNames(final List<String> groupNames) {
            // ImmutableList.copyOf takes a snapshot, so later changes to the caller's list do not
            // reach the result; a null element throws NullPointerException.
            this.groupNames = ImmutableList.copyOf(groupNames);
            return this;
        }

        public Builder withUserDescriptions(final List<UserDescription> userDescriptions) {
            this.userDescriptions = ImmutableList.copyOf(userDescriptions);
            return this;
        }

        /**
         * The flag stays false unless this is called.
         */
        public Builder withCutResult(final boolean cutResult) {
            this.cutResult = cutResult;
            return this;
        }

        public DefaultUsersAndGroupsQueryResult build() {
            // One builder can build several results, and they share the same immutable lists,
            // which none of them can change.
            return new DefaultUsersAndGroupsQueryResult(groupNames, userDescriptions, cutResult);
        }
    }
}
