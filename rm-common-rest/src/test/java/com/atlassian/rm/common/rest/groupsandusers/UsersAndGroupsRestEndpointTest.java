/*
 * Runs the users-and-groups endpoint against mocked group and user services, with the query
 * service built by Spring component scanning, and compares its JSON output with a stored contract
 * file. The mocks answer only for the exact arguments the query service is expected to derive from
 * the request contract. For any other arguments Mockito returns empty lists, so the output would
 * not match the expected contract.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryService;
import com.atlassian.rm.common.env.groups.EnvironmentGroupService;
import com.atlassian.rm.common.env.user.EnvironmentUserService;
import com.atlassian.rm.common.env.user.User;
import com.atlassian.rm.common.rest.provider.GsonJerseyProviderUtf8;
import com.atlassian.rm.common.rest.tools.Contracts;
import com.google.common.base.Optional;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.Response;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static com.google.common.collect.Lists.newArrayList;
import static com.google.common.collect.Sets.newHashSet;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The request contract posted to an endpoint over the query service as Spring joins it, answered as the
 * matched-response contract.
 */
public class UsersAndGroupsRestEndpointTest
{
    @Test
    public void testPostAnswersContract() throws Exception
    {
        EnvironmentGroupService groupService = mock(EnvironmentGroupService.class);
        EnvironmentUserService userService = mock(EnvironmentUserService.class);
        // The stubbed groups come back only if the query service calls with exactly "angry", the
        // excluded group set {"a-team"} and an absent last argument.
        when(groupService.findGroups("angry", newHashSet("a-team"), Optional.absent()))
                .thenReturn(newArrayList("angry-devs", "angrynerds-devleads", "angrynerds-qa"));
        // Penny has an e-mail address but no avatar and Scott has the reverse, so the expected
        // contract covers an absent value of each kind.
        when(userService.findUsers(Optional.of("angry"), Optional.absent(), newHashSet("testuser"))).thenReturn(newArrayList(
                new User("Penny", Optional.of("p@mail.example"), Optional.absent(), "angry1", "angry1"),
                new User("Scott", Optional.absent(), Optional.of("/avatars/scott.png"), "angry2", "angry2")));

        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // The mocks are registered before refresh, so the scanned services that depend on these
        // types get them injected when the context starts.
        context.registerBean(EnvironmentGroupService.class, () -> groupService);
        context.registerBean(EnvironmentUserService.class, () -> userService);
        context.scan("com.atlassian.rm.common.core.groupsandusers");
        context.refresh();
        // The trailing {} creates an anonymous subclass of BaseUserAndGroupsRestEndpoint around
        // the query service taken from Spring.
        BaseUserAndGroupsRestEndpoint endpoint = new BaseUserAndGroupsRestEndpoint(context.getBean(UsersAndGroupsQueryService.class)) {};

        Response response = endpoint.getUsersAndGroups(
                Contracts.fromContract("/contracts/groupsandusers/usersAndGroupsRequest.json", GsonUsersAndGroupsRequest.class));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Serializes the entity with the same UTF-8 Gson provider the tests use, so the comparison
        // is made on the JSON text rather than on the Java object; every argument except the
        // generic type and the stream is null.
        new GsonJerseyProviderUtf8().writeTo(response.getEntity(), null, GsonUsersAndGroupsResponse.class, null, null, null, body);
        Contracts.assertJsonStrings(Contracts.read("/contracts/groupsandusers/matchedUsersAndGroupsResponse.json"),
                body.toString(StandardCharsets.UTF_8));
        context.close();
    }
}
