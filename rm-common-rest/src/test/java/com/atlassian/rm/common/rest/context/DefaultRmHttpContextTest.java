/*
 * Checks that DefaultRmHttpContext reads query parameters, path parameters and the JSON body from
 * a Jersey request context built by hand, without running a server. The request is a POST whose
 * body is encoded as UTF-8 and whose query string holds "query" twice. A URI template match is
 * pushed onto the context so that path parameters can resolve. The last assertion requires that
 * reading the entity leaves the request's input stream readable again from its start.
 */
package com.atlassian.rm.common.rest.context;

import com.atlassian.rm.common.rest.groupsandusers.GsonUsersAndGroupsRequest;
import com.google.common.base.Optional;
import com.sun.jersey.api.uri.UriTemplate;
import com.sun.jersey.core.header.InBoundHeaders;
import com.sun.jersey.server.impl.application.WebApplicationContext;
import com.sun.jersey.server.impl.application.WebApplicationImpl;
import com.sun.jersey.spi.container.ContainerRequest;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DefaultRmHttpContextTest
{
    @Test
    public void testParametersAndEntity() throws Exception
    {
        // The non-ASCII character in the query value shows whether the body is decoded with the
        // same charset, UTF-8, that it is encoded with below.
        String body = "{\"query\":\"angr\u00ff\",\"excludedGroups\":[],\"excludedUsers\":[],\"includeUsers\":false}";
        WebApplicationImpl application = new WebApplicationImpl();
        ContainerRequest request = new ContainerRequest(application, "POST", URI.create("http://host/rest/"),
                URI.create("http://host/rest/users?query=a%20b&query=c"), new InBoundHeaders(),
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        WebApplicationContext jerseyContext = new WebApplicationContext(application, request, null);
        // what Jersey does when it matches the resource path
        UriTemplate template = new UriTemplate("/users/{id}");
        jerseyContext.setMatchResult(template.getPattern().match("/users/42"));
        jerseyContext.pushMatch(template, template.getTemplateVariables());
        DefaultRmHttpContext context = new DefaultRmHttpContext(jerseyContext);

        // With "query" given twice, the first value, "a b", is expected, with %20 decoded to a
        // space.
        assertEquals(Optional.of("a b"), context.getQueryParameter("query"));
        // A parameter that is not in the request gives Optional.absent() rather than null, for
        // query and path parameters alike.
        assertEquals(Optional.absent(), context.getQueryParameter("limit"));
        assertEquals(Optional.of("42"), context.getPathParameter("id"));
        assertEquals(Optional.absent(), context.getPathParameter("key"));
        // Reads the body as a GsonUsersAndGroupsRequest, so this checks that the entity is parsed
        // into the requested type with the character intact.
        assertEquals("angr\u00ff", context.getRequestEntity(GsonUsersAndGroupsRequest.class).toSystemRequest().getQueryString());
        // the body stays readable for the next reader
        assertEquals(body, IOUtils.toString(request.getEntityInputStream(), StandardCharsets.UTF_8));
    }
}
