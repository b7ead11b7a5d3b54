/*
 * Contract tests for the users-and-groups REST endpoint, run against a stubbed query service. The
 * endpoint's Response is compared with stored JSON for an empty result and for a filled result. A
 * separately built request object is checked against its own contract file.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.rm.common.core.groupsandusers.DefaultUserDescription;
import com.atlassian.rm.common.core.groupsandusers.UserDescription;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQuery;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryResult;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryService;
import com.atlassian.rm.common.rest.tools.Contracts;
import com.google.common.collect.Lists;

import javax.ws.rs.core.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.ArgumentMatchers;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.junit.MockitoJUnit;

public class UsersAndGroupsContractTest
{
    @Rule
    public final MethodRule initMockito = MockitoJUnit.rule();
    /**
     * The service and its result are mocks. Each test decides what the result returns before
     * calling the endpoint.
     */
    @Mock
    private UsersAndGroupsQueryService service;
    @Mock
    private UsersAndGroupsQueryResult result;
    /**
     * The request is a bare mock, because the stubbed service ignores which query it receives.
     */
    @Mock
    private GsonUsersAndGroupsRequest request;

    private TestUserAndGroupsRestEndpoint testee;

    @Before
    public void setup() throws Exception
    {
        testee = new TestUserAndGroupsRestEndpoint(service);

        // Any query, including null, gets the same mocked result, so the endpoint's response
        // depends only on what the result returns.
        Mockito.when(service.find(ArgumentMatchers.<UsersAndGroupsQuery>any())).thenReturn(result);
    }

    @Test
    public void testEmpty() throws Exception
    {
        // Both lists are empty but not null, so the response still has to contain empty
        // collections that match the empty contract.
        Mockito.when(result.getGroupNames()).thenReturn(Lists.<String>newArrayList());
        Mockito.when(result.getUserDescriptions()).thenReturn(Lists.<UserDescription>newArrayList());
        final Response response = testee.getUsersAndGroups(request);
        Contracts.assertContract("/contracts/groupsandusers/emptyUsersAndGroupsResponse.json", response);
    }

    @Test
    public void testValidResponse() throws Exception
    {
        Mockito.when(result.getGroupNames()).thenReturn(Lists.newArrayList("angry-devs", "angrynerds-devleads", "angrynerds-qa"));
        // One user has an email but no avatar and the other the reverse, so the contract covers a
        // null in each of these positions.
        Mockito.when(result.getUserDescriptions()).thenReturn(Lists.<UserDescription>newArrayList(
                new DefaultUserDescription("Penny", "angry1", "angry1", "p@mail.example", null),
                new DefaultUserDescription("Scott", "angry2", "angry2", null, "/avatars/scott.png")));

        final Response response = testee.getUsersAndGroups(request);
        Contracts.assertContract("/contracts/groupsandusers/matchedUsersAndGroupsResponse.json", response);
    }

    @Test
    public void testRequestContract() throws Exception
    {
        // The request is built from real values rather than the mock, so the contract checks how
        // its fields are named and written in JSON.
        final GsonUsersAndGroupsRequest request = new GsonUsersAndGroupsRequest("angry", Lists.newArrayList("a-team"), Lists.newArrayList("testuser"), true);
        Contracts.assertContract("/contracts/groupsandusers/usersAndGroupsRequest.json", request);
    }

    /**
     * A concrete subclass that only forwards the service lets the test create and exercise the
     * base endpoint's behaviour.
     */
    private class TestUserAndGroupsRestEndpoint extends BaseUserAndGroupsRestEndpoint
    {
        TestUserAndGroupsRestEndpoint(UsersAndGroupsQueryService rmUsersAndGroupsQueryService)
        {
            super(rmUsersAndGroupsQueryService);
        }
    }
}
