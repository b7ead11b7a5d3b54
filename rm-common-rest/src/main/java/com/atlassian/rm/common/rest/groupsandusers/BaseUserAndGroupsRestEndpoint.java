/*
 * Base class for JAX-RS endpoints that answer a POSTed users-and-groups query. Subclasses supply
 * the query service. Each request goes from the Gson request to a system request, then through the
 * service, then back out as a Gson response.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryResult;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryService;
import com.atlassian.rm.common.rest.tools.Responses;

import javax.ws.rs.POST;
import javax.ws.rs.core.Response;

public abstract class BaseUserAndGroupsRestEndpoint
{
    private static final Log LOGGER = Log.with(BaseUserAndGroupsRestEndpoint.class);

    private final UsersAndGroupsQueryService service;

    public BaseUserAndGroupsRestEndpoint(UsersAndGroupsQueryService service)
    {
        this.service = service;
    }

    /**
     * Any exception from the conversion or the service leaves this method. A JAX-RS
     * ExceptionMapper, such as DefaultExceptionMapper, can then turn it into an error response.
     */
    @POST
    public Response getUsersAndGroups(final GsonUsersAndGroupsRequest request) throws Exception
    {
        LOGGER.debug("received user and groups query: %s", request);

        // The service receives the system form of the request, never the Gson entity.
        final UsersAndGroupsQueryResult usersAndGroups = service.find(request.toSystemRequest());
        final GsonUsersAndGroupsResponse response = GsonUsersAndGroupsResponse.from(usersAndGroups);

        LOGGER.debug("query response: %s", response);

        return Responses.ok(response);
    }
}
