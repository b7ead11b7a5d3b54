/*
 * Looks up Jira user groups by name for the environment layer. findGroups matches a
 * case-insensitive substring against all groups for admins, or only against the current user's
 * groups otherwise, skips excluded names and stops at an optional limit.
 * filterNonExistingGroupNames checks the given names against every group the GroupManager knows,
 * whoever is asking. Both read the group lists afresh on each call.
 */
package com.atlassian.rm.common.env.groups;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.jira.group.GroupManagerBridgeProxy;
import com.atlassian.rm.common.env.permissions.EnvironmentGlobalPermissionsService;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Convenient group methods
 */
@Component ("com.atlassian.rm.common.env.groups.JiraGroupService")
class JiraGroupService implements EnvironmentGroupService
{
    private static final Log LOGGER = Log.with(JiraGroupService.class);

    private final JiraAuthenticationContext authenticationContext;
    private final EnvironmentGlobalPermissionsService globalPermissionService;
    private final GroupManager groupManager;
    private final GroupManagerBridgeProxy groupManagerBridgeProxy;

    @Autowired
    JiraGroupService(
            final JiraAuthenticationContext authenticationContext,
            final EnvironmentGlobalPermissionsService globalPermissionService,
            final GroupManager groupManager,
            final GroupManagerBridgeProxy groupManagerBridgeProxy)
    {
        this.authenticationContext = authenticationContext;
        this.globalPermissionService = globalPermissionService;
        this.groupManager = groupManager;
        this.groupManagerBridgeProxy = groupManagerBridgeProxy;
    }

    @Override
    public List<String> findGroups(String query, Collection<String> excluded, Optional<Integer> resultLimit)
    {
        Preconditions.checkNotNull(query);
        Preconditions.checkNotNull(excluded);

        LOGGER.debug("query Jira user groups with query: %s", query);
        // An absent limit becomes Integer.MAX_VALUE, so in effect every match is returned.
        List<String> result = findMatchingGroupNames(query, excluded, resultLimit.or(Integer.MAX_VALUE));
        LOGGER.debug("result: %s", Joiner.on(",").join(result));

        return result;
    }

    private List<String> findMatchingGroupNames(final String query, final Collection<String> excludedGroupNames,
                                                final int limit)
    {
        // Admin status decides the source: admins search every group, while other users search
        // only the groups they belong to, fetched through the bridge.
        final Collection<Group> groups = globalPermissionService.isCurrentUserAdmin()
                ? groupManager.getAllGroups()
                : groupManagerBridgeProxy.get().getGroupsForUser(authenticationContext.getUser());

        final List<String> groupNames = Lists.newArrayList();
        for (final Group group : groups)
        {
            // The limit is checked before each group, so a limit of 0 returns an empty list and a
            // limit of 2 stops right after the second match.
            if (groupNames.size() >= limit)
            {
                break;
            }
            // Matching ignores case but exclusion does not: query "dev" matches "Developers", yet
            // an excluded entry "developers" would not remove it.
            if (group.getName().toLowerCase().contains(query.toLowerCase()) &&
                    !excludedGroupNames.contains(group.getName()))
            {
                groupNames.add(group.getName());
            }
        }
        return groupNames;
    }

    @Override
    public Set<String> filterNonExistingGroupNames(Set<String> names)
    {
        Preconditions.checkNotNull(names);
        LOGGER.debug("filter non existing group names: %s", Joiner.on(",").join(names));

        // Sets.difference keeps the names that are not existing groups, e.g. {"a","b"} against
        // existing {"b"} gives {"a"}. The result is an unmodifiable view backed by both sets.
        Set<String> result = Sets.difference(names, getExistingGroupNames());
        LOGGER.debug("found %d non existing group names: %s", result.size(), Joiner.on(",").join(result));

        return result;
    }

    @SuppressWarnings("ConstantConditions")
    private Set<String> getExistingGroupNames()
    {
        final Collection<Group> groups = groupManager.getAllGroups();
        final Set<String> groupNames = Sets.newHashSetWithExpectedSize(groups.size());
        for (Group group : groups)
        {
            groupNames.add(group.getName());
        }
        return groupNames;
    }
}
