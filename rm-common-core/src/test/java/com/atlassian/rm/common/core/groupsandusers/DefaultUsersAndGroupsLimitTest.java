/*
 * Checks, with mocked group and user services, how DefaultUsersAndGroupsQueryService splits one
 * result limit between groups and users. The stubs match exact arguments, so a call with any other
 * arguments gets Mockito's empty default and the assertions fail.
 */
package com.atlassian.rm.common.core.groupsandusers;

import com.atlassian.rm.common.env.groups.EnvironmentGroupService;
import com.atlassian.rm.common.env.user.EnvironmentUserService;
import com.atlassian.rm.common.env.user.User;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import static com.google.common.collect.Lists.newArrayList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Groups and users share the limit: users get what the groups leave.
 */
public class DefaultUsersAndGroupsLimitTest
{
    private static final Set<String> NONE = Collections.emptySet();

    private final EnvironmentGroupService groupService = mock(EnvironmentGroupService.class);
    private final EnvironmentUserService userService = mock(EnvironmentUserService.class);
    private final DefaultUsersAndGroupsQueryService testee = new DefaultUsersAndGroupsQueryService(groupService, userService);

    @Test
    public void testUsersGetRestOfLimit() throws Exception
    {
        // With a limit of 5, groups must be requested with 6, and after three groups users with 3,
        // that is 5 − 3 + 1: one more than the room left each time.
        when(groupService.findGroups("q", NONE, Optional.of(6))).thenReturn(newArrayList("g1", "g2", "g3"));
        when(userService.findUsers(Optional.of("q"), Optional.of(3), NONE)).thenReturn(newArrayList(user("u1"), user("u2")));

        UsersAndGroupsQueryResult result = testee.find(UsersAndGroupsQuery.create("q", NONE, NONE, Optional.of(5), true));

        assertEquals(3, result.getGroupNames().size());
        // The users keep the order the user service returned them in.
        assertEquals("u2", result.getUserDescriptions().get(1).getKey());
        // Three groups plus two users make 5, within the limit of 5, so the result is not cut.
        assertFalse(result.isCutResult());
    }

    private static User user(String key)
    {
        // The same string serves as title, id and name; email and avatar are absent.
        return new User(key, Optional.<String>absent(), Optional.<String>absent(), key, key);
    }
}
