/*
 * Adapts a Jersey WebApplicationContext to RmHttpContext: it looks up named query and path
 * parameters as Optionals, and it parses the request body as JSON into a requested type. Reading
 * the body buffers it and puts a fresh stream back on the request, so the body is still readable
 * after this call.
 */
package com.atlassian.rm.common.rest.context;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.http.context.RmHttpContext;
import com.google.common.base.Optional;
import com.sun.jersey.api.container.ContainerException;
import com.sun.jersey.core.util.ReaderWriter;
import com.sun.jersey.server.impl.application.WebApplicationContext;
import com.sun.jersey.spi.container.ContainerRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MultivaluedMap;

public class DefaultRmHttpContext implements RmHttpContext
{
    private final WebApplicationContext jerseyContext;

    public DefaultRmHttpContext(WebApplicationContext jerseyContext)
    {
        this.jerseyContext = jerseyContext;
    }

    @Override
    public Optional<String> getQueryParameter(String parameter)
    {
        final MultivaluedMap<String, String> queryParameters = jerseyContext.getQueryParameters();
        // A parameter is absent only when its name is missing. When a name repeats, as in
        // ?id=1&id=2, only the first value is returned ("1").
        if (queryParameters.containsKey(parameter))
        {
            return Optional.of(queryParameters.getFirst(parameter));
        }
        else
        {
            return Optional.absent();
        }
    }

    @Override
    public Optional<String> getPathParameter(String parameter)
    {
        final MultivaluedMap<String, String> pathParameters = jerseyContext.getPathParameters();
        if (pathParameters.containsKey(parameter))
        {
            return Optional.of(pathParameters.getFirst(parameter));
        }
        else
        {
            return Optional.absent();
        }
    }

    @Override
    public <T> T getRequestEntity(Class<T> type)
    {
        // The entity stream can be read only once, so the body is copied into memory before it is
        // parsed.
        ContainerRequest containerRequest = jerseyContext.getContainerRequest();
        InputStream inputStream = containerRequest.getEntityInputStream();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try
        {
            ReaderWriter.writeTo(inputStream, outputStream);
            final byte[] requestEntityByteArray = outputStream.toByteArray();
            // The body is always decoded as UTF-8, whatever charset the request declares.
            final String json = new String(requestEntityByteArray, StandardCharsets.UTF_8);
            T planAwareEntity = new GsonJsonTransformer().fromJson(json, type);
            // The original stream is now used up, so a new stream over the same bytes is put back
            // on the request. Without this, later readers such as the resource method would find
            // an empty body.
            containerRequest.setEntityInputStream(new ByteArrayInputStream(requestEntityByteArray));
            return planAwareEntity;
        }
        catch (IOException ex)
        {
            // The checked IOException is wrapped in Jersey's unchecked ContainerException so it
            // can leave this method.
            throw new ContainerException(ex);
        }
    }
}
