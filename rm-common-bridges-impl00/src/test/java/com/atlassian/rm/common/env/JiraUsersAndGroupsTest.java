/*
 * Tests the group, user, authentication context and users-and-groups query services against the
 * in-memory Jira host. The assertions fix the matching rules: group search ignores case in the
 * query but matches exclusions by exact case, and non-administrators only see their own groups.
 * Users must be active to be found, emails follow the visibility option, and only custom avatars
 * give a URL.
 */
package com.atlassian.rm.common.env;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQuery;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryResult;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryService;
import com.atlassian.rm.common.env.groups.EnvironmentGroupService;
import com.atlassian.rm.common.env.meta.EnvironmentAuthenticationContextService;
import com.atlassian.rm.common.env.user.EnvironmentUserService;
import com.atlassian.rm.common.env.user.User;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JiraUsersAndGroupsTest
{
    /**
     * Besides the env and bridges packages, this rule also takes the core groupsandusers package,
     * which holds the query service used by the last test.
     */
    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges",
            "com.atlassian.rm.common.core.groupsandusers");

    @Test
    public void adminsSearchAllGroupsOthersTheirOwn() throws Exception
    {
        final ApplicationUser admin = host.addUser("admin", true, "administrators");
        // Granting ADMINISTER to the administrators group is what makes admin an administrator for
        // the group search.
        host.jira.globalPermissionManager.addPermission(GlobalPermissionKey.ADMINISTER, "administrators");
        host.jira.groupManager.addGroup("Developers");
        host.jira.groupManager.addGroup("testers");
        final ApplicationUser bob = host.addUser("bob", true, "dev-ops");
        final EnvironmentGroupService groups = host.bean(EnvironmentGroupService.class);

        host.login(admin);
        // The query "DEV" finds both Developers and dev-ops, so the query ignores case. Exclusions
        // match by exact case: "developers" here leaves Developers in the result, while
        // "Developers" on the next line removes it.
        assertEquals(List.of("Developers", "dev-ops"), groups.findGroups("DEV", Set.of("developers"), Optional.absent()));
        assertEquals(List.of("dev-ops"), groups.findGroups("dev", Set.of("Developers"), Optional.absent()));
        // An empty query matches every group, and Optional.of(2) cuts the four groups down to two.
        assertEquals(List.of("administrators", "Developers"), groups.findGroups("", Set.of(), Optional.of(2)));

        host.login(bob);
        // bob is not an administrator and belongs only to dev-ops, so an empty query gives just
        // that group.
        assertEquals(List.of("dev-ops"), groups.findGroups("", Set.of(), Optional.absent()));
        // filterNonExistingGroupNames returns the names with no group behind them: testers exists
        // and ghosts does not.
        assertEquals(Set.of("ghosts"), groups.filterNonExistingGroupNames(Set.of("testers", "ghosts")));
    }

    @Test
    public void usersAreActiveUniqueWithVisibleEmailAndOnlyCustomAvatars() throws Exception
    {
        final ApplicationUser alice = host.addUser("alice", true);
        host.addUser("albert", true);
        // alex is added inactive, and the user service treats inactive users as not found.
        host.addUser("alex", false);
        host.jira.avatarService.setCustomAvatar(alice, "me.png");
        final EnvironmentUserService users = host.bean(EnvironmentUserService.class);

        assertFalse(users.getUser("alex").isPresent());
        assertFalse(users.getUser("nobody").isPresent());
        // The duplicate alice yields one entry and the inactive alex none, so the map holds only
        // alice's key.
        assertEquals(Set.of("alice"), users.getUsers(List.of("alice", "alice", "alex")).keySet());
        final User found = users.getUser("alice").get();
        assertEquals("User alice", found.getTitle());
        // The user id "alice" and the username "alicename" are different values, so callers must
        // not use one for the other.
        assertEquals("alicename", found.getUsername());
        assertEquals(Optional.of("alice@example.com"), found.getEmail());
        // Only a custom avatar yields a URL; albert, who has no custom avatar, gets none.
        assertEquals(Optional.of("http://localhost:2990/jira/avatars/alice/me.png"), found.getAvatarUrl());
        assertFalse(users.getUser("albert").get().getAvatarUrl().isPresent());

        host.login(alice);
        // Searching "AL" as alice leaves only albert: alice is excluded by her id and alex is
        // inactive.
        assertEquals(List.of("albert"), users.findUsers(Optional.of("AL"), Optional.of(5), Set.of("alice")).stream()
                .map(User::getUserId).collect(Collectors.toList()));

        // Setting jira.option.emailvisible to hide makes getEmail absent when the same user is
        // read again.
        host.jira.applicationProperties.setString("jira.option.emailvisible", "hide");
        assertFalse(users.getUser("alice").get().getEmail().isPresent());
    }

    @Test
    public void authenticationContextTellsTheLoggedInUser()
    {
        final EnvironmentAuthenticationContextService context = host.bean(EnvironmentAuthenticationContextService.class);
        // Before any login, the context reports that no user is logged in.
        assertFalse(context.isLoggedIn());

        host.login(host.addUser("carol", true));
        assertTrue(context.isLoggedIn());
        // For carol, the user key equals the name passed to addUser.
        assertEquals("carol", context.getCurrentUserKey());
    }

    @Test
    public void usersAndGroupsQueryRunsOnTheJiraServices() throws Exception
    {
        host.login(host.addUser("dev-lead", true, "dev-a", "dev-b"));
        host.addUser("devon", true);
        final UsersAndGroupsQueryService queryService = host.bean(UsersAndGroupsQueryService.class);

        final UsersAndGroupsQueryResult result = queryService.find(UsersAndGroupsQuery.create("dev", Set.of(), Set.of("devon"),
                Optional.of(2), true));

        // dev-a and dev-b use up the 2 results allowed by Optional.of(2), so no user is included
        // even though dev-lead matches "dev", and the result is marked as cut.
        assertEquals(List.of("dev-a", "dev-b"), result.getGroupNames());
        assertTrue(result.getUserDescriptions().isEmpty());
        assertTrue(result.isCutResult());
    }
}
