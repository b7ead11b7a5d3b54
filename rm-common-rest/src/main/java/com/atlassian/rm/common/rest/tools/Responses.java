/*
 * Wraps an entity in a 200 OK JAX-RS response; the private constructor leaves the class with
 * static use only.
 */
package com.atlassian.rm.common.rest.tools;

import javax.ws.rs.core.Response;

/**
 * Builds REST responses.
 */
public class Responses
{
    private Responses()
    {
    }

    public static Response ok(Object entity)
    {
        return Response.ok(entity).build();
    }
}
