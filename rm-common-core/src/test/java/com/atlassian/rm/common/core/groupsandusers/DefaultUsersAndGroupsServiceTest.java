/*
 * Tests DefaultUsersAndGroupsQueryService.find against mocked group and user services. find asks
 * the group service for names and, only when the query includes users, asks the user service too;
 * it then returns group names, user descriptions and a flag that marks a cut result. Setup stubs a
 * query for "query" with users excluded, empty exclusion sets and no limit, and a user with
 * display name, key and username. Each test overrides only the stubs it needs.
 */
package com.atlassian.rm.common.core.groupsandusers;

import com.atlassian.rm.common.env.groups.EnvironmentGroupService;
import com.atlassian.rm.common.env.user.EnvironmentUserService;
import com.atlassian.rm.common.env.user.User;
import com.google.common.base.Optional;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

import static com.google.common.collect.Lists.newArrayList;
import static com.google.common.collect.Sets.newHashSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class DefaultUsersAndGroupsServiceTest
{
    private static final String QUERY = "query";
    private static final String GROUP = "group";
    private static final String DISPLAY_NAME = "displayName";
    private static final String KEY = "key";
    private static final String USER_NAME = "userName";

    @Rule public final MethodRule initMockito = MockitoJUnit.rule();

    @Mock private EnvironmentGroupService groupService;
    @Mock private EnvironmentUserService userService;
    @Mock private UsersAndGroupsQuery query;
    @Mock private User user;

    @Before
    public void setup()
    {
        // Stubs on the services match arguments by equals, so the query string, exclusion sets and
        // limit here decide which stub find hits.
        when(query.getQueryString()).thenReturn(QUERY);
        // Users are off by default, so group-only tests never need a user-service stub and expect
        // an empty user list.
        when(query.isIncludeUsers()).thenReturn(false);
        // A fresh empty HashSet equals the newHashSet() used in the service stubs, so those stubs
        // match the exclusions passed through.
        when(query.getExcludedGroups()).thenReturn(newHashSet());
        when(query.getExcludedUsers()).thenReturn(newHashSet());
        when(query.getLimit()).thenReturn(Optional.absent());
        when(user.getTitle()).thenReturn(DISPLAY_NAME);
        when(user.getUserId()).thenReturn(KEY);
        when(user.getUsername()).thenReturn(USER_NAME);
        // Email and avatar are stubbed as absent Optionals, so any read of them gets an absent
        // value instead of the mock's default.
        when(user.getEmail()).thenReturn(Optional.absent());
        when(user.getAvatarUrl()).thenReturn(Optional.absent());
    }

    @Test
    public void testEmptyGroupOnlyResult() throws Exception
    {
        // Without a limit, the absent Optional is passed straight through to the group service.
        when(groupService.findGroups(QUERY, newHashSet(), Optional.absent())).thenReturn(newArrayList());

        DefaultUsersAndGroupsQueryService testee = createDefaultTestee();
        UsersAndGroupsQueryResult result = testee.find(query);

        assertTrue(result.getGroupNames().isEmpty());
        assertTrue(result.getUserDescriptions().isEmpty());
    }

    @Test
    public void testGroupOnlyNormalResult() throws Exception
    {
        when(groupService.findGroups(QUERY, newHashSet(), Optional.absent())).thenReturn(newArrayList(GROUP));

        DefaultUsersAndGroupsQueryService testee = createDefaultTestee();
        UsersAndGroupsQueryResult result = testee.find(query);

        assertEquals(newArrayList(GROUP), result.getGroupNames());
        assertTrue(result.getUserDescriptions().isEmpty());
    }

    @Test
    public void testGroupsAndUsersUnlimited() throws Exception
    {
        when(query.isIncludeUsers()).thenReturn(true);
        when(groupService.findGroups(QUERY, newHashSet(), Optional.absent())).thenReturn(newArrayList(GROUP));
        // findUsers takes the query string wrapped in an Optional, the limit, then the excluded
        // users.
        when(userService.findUsers(Optional.of(QUERY), Optional.absent(), newHashSet())).thenReturn(newArrayList(user));

        DefaultUsersAndGroupsQueryService testee = createDefaultTestee();
        UsersAndGroupsQueryResult result = testee.find(query);

        assertEquals(newArrayList(GROUP), result.getGroupNames());
        assertEquals(1, result.getUserDescriptions().size());

        assertUserEquals(DISPLAY_NAME, KEY, USER_NAME, result.getUserDescriptions().get(0));
    }

    @Test
    public void testEmptyGroupOnlyResultWhenLimited() throws Exception
    {
        when(query.getLimit()).thenReturn(Optional.of(1));
        // Any findGroups call that matches no stub also returns an empty list by Mockito's
        // default, so the result here is empty whatever limit the service passes.
        when(groupService.findGroups(QUERY, newHashSet(), Optional.of(1))).thenReturn(newArrayList());

        DefaultUsersAndGroupsQueryService testee = createDefaultTestee();
        UsersAndGroupsQueryResult result = testee.find(query);

        assertTrue(result.getGroupNames().isEmpty());
        assertTrue(result.getUserDescriptions().isEmpty());
    }

    @Test
    public void testGroupOnlyResultWhenLimitedAndCutOnGroups() throws Exception
    {
        when(query.getLimit()).thenReturn(Optional.of(1));
        // With a limit of 1, the group service is stubbed for a limit of 2, one more than asked.
        // It returns two groups, and the test expects only the first to be kept with the result
        // marked as cut.
        when(groupService.findGroups(QUERY, newHashSet(), Optional.of(2))).thenReturn(newArrayList(GROUP, "anotherGroup"));

        DefaultUsersAndGroupsQueryService testee = createDefaultTestee();
        UsersAndGroupsQueryResult result = testee.find(query);

        assertEquals(newArrayList(GROUP), result.getGroupNames());
        assertTrue(result.isCutResult());
        assertTrue(result.getUserDescriptions().isEmpty());
    }

    @Test
    public void testLimitedUserOnlyResultAndCut() throws Exception
    {
        when(query.getLimit()).thenReturn(Optional.of(1));
        when(query.isIncludeUsers()).thenReturn(true);

        when(groupService.findGroups(QUERY, newHashSet(), Optional.of(2))).thenReturn(newArrayList());
        // No groups and two users come back for a limit of 2. Only one user fits the limit of 1,
        // so the result is cut. The second user is an unstubbed mock, so only the first is
        // checked.
        when(userService.findUsers(Optional.of(QUERY), Optional.of(2), newHashSet()))
                .thenReturn(newArrayList(user, mock(User.class)));

        DefaultUsersAndGroupsQueryService testee = createDefaultTestee();
        UsersAndGroupsQueryResult result = testee.find(query);

        assertTrue(result.getGroupNames().isEmpty());
        assertTrue(result.isCutResult());
        assertUserEquals(DISPLAY_NAME, KEY, USER_NAME, result.getUserDescriptions().get(0));
    }

    /**
     * Compares display name, key and name, the three fields that setup stubbed on the user mock.
     */
    private static void assertUserEquals(final String displayName, final String key, final String userName,
            final UserDescription userDescription)
    {
        assertEquals(displayName, userDescription.getDisplayName());
        assertEquals(key, userDescription.getKey());
        assertEquals(userName, userDescription.getName());
    }

    private DefaultUsersAndGroupsQueryService createDefaultTestee()
    {
        // Each call builds a new service from the two mocks; setup must run first so the stubs are
        // in place.
        return new DefaultUsersAndGroupsQueryService(groupService, userService);
    }
}
