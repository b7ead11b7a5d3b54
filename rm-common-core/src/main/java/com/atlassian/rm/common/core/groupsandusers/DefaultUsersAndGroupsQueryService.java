/*
 * Answers a search for groups and, optionally, users matching one query string, while honouring
 * the exclusion sets and an optional combined result limit. find logs the query, then either runs
 * both lookups unbounded with an uncut result or hands off to findLimited. findLimited shares one
 * limit between groups first and users second. transform turns the users returned by the user
 * service into UserDescription objects before they are added to the result builder.
 */
package com.atlassian.rm.common.core.groupsandusers;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.atlassian.rm.common.env.groups.EnvironmentGroupService;
import com.atlassian.rm.common.env.user.EnvironmentUserService;
import com.atlassian.rm.common.env.user.User;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The default implementation of a {@link UsersAndGroupsQueryService}
 */
@Component("com.atlassian.rm.common.core.groupsandusers.DefaultUsersAndGroupsQueryService")
class DefaultUsersAndGroupsQueryService implements UsersAndGroupsQueryService {
    private static final Log LOGGER = Log.with(DefaultUsersAndGroupsQueryService.class);

    private final EnvironmentGroupService groupService;
    private final EnvironmentUserService userService;

    @Autowired
    DefaultUsersAndGroupsQueryService(final EnvironmentGroupService groupService, final EnvironmentUserService userService) {
        this.groupService = groupService;
        this.userService = userService;
    }

    @Override
    public UsersAndGroupsQueryResult find(final UsersAndGroupsQuery query) throws EnvironmentServiceException {
        // A null query fails here, before any logging or lookup takes place.
        Preconditions.checkNotNull(query);

        LOGGER.debug("users and groups query: %s", query);

        if (query.getLimit().isPresent())
            return findLimited(query, query.getLimit().get());
        else {
            // With no limit, no lookup is truncated, so the cut flag is fixed at false.
            final DefaultUsersAndGroupsQueryResult.Builder resultBuilder = new DefaultUsersAndGroupsQueryResult.Builder()
                    .withCutResult(false);

            // add group names result
            resultBuilder.withGroupNames(groupService.findGroups(query.getQueryString(), query.getExcludedGroups(), Optional.<Integer>absent()));

            // add user descriptions result
            if (query.isIncludeUsers()) {
                resultBuilder.withUserDescriptions(transform(userService.findUsers(Optional.of(query.getQueryString()), Optional.<Integer>absent(), query.getExcludedUsers())));
            }

            DefaultUsersAndGroupsQueryResult queryResult = resultBuilder.build();

            LOGGER.debug("return query result: %s", queryResult);

            return queryResult;
        }
    }

    /**
     * Each lookup requests one row more than allowed, because receiving that extra row proves more
     * matches exist, so the row is dropped and the result is marked cut.
     */
    private UsersAndGroupsQueryResult findLimited(final UsersAndGroupsQuery query, final int resultLimit) throws EnvironmentServiceException {
        // query result builder
        final DefaultUsersAndGroupsQueryResult.Builder resultBuilder = new DefaultUsersAndGroupsQueryResult.Builder();

        // add group names result
        List<String> groups = groupService.findGroups(query.getQueryString(), query.getExcludedGroups(), Optional.of(resultLimit + 1));
        // For example, with a limit of 5 the group service is asked for 6, and if 6 come back the
        // sixth is removed, leaving 5 groups and a cut result.
        if (groups.size() == resultLimit + 1) {
            groups.remove(groups.size() - 1);
            resultBuilder.withCutResult(true);
        }
        resultBuilder.withGroupNames(groups);

        // add user descriptions result
        if (query.isIncludeUsers()) {
            // Users receive only what the groups left over. A limit of 5 with 3 groups gives a
            // secondLimit of 2, so 3 users are requested and a third user marks the result cut.
            // When groups fill the limit, secondLimit is 0, and a single returned user is dropped,
            // which only signals the cut.
            int secondLimit = resultLimit - groups.size();
            List<User> users = userService.findUsers(Optional.of(query.getQueryString()), Optional.of(secondLimit + 1), query.getExcludedUsers());
            if (users.size() == secondLimit + 1) {
                users.remove(users.size() - 1);
                resultBuilder.withCutResult(true);
            }

            resultBuilder.withGroupNames(groups).withUserDescriptions(transform(users));
        }

        return resultBuilder.build();
    }

    /**
     * Copies the title, username, user id, email and avatar URL into a DefaultUserDescription,
     * passing null where the email or avatar is absent, and keeps the input order.
     */
    private static List<UserDescription> transform(final List<User> users) {
        final List<UserDescription> userDescriptions = Lists.newArrayListWithCapacity(users.size());

        for (User user: users) {
            userDescriptions.add(new DefaultUserDescription(user.getTitle(), user.getUsername(), user.getUserId(),
                    user.getEmail().orNull(), user.getAvatarUrl().orNull()));
        }
        return userDescriptions;
    }
}
