/*
 * A JAX-RS provider that reads and writes JSON bodies, but only for GsonEntity types. Bodies go
 * through GsonJsonTransformer over UTF-8 readers and writers from Utf8StreamIoProvider. The no-arg
 * constructor creates both collaborators itself; the other constructor takes them from the caller.
 */
package com.atlassian.rm.common.rest.provider;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.basics.gson.entities.GsonEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * Reads and writes Gson entities as JSON in UTF-8.
 */
@Provider
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class GsonJerseyProviderUtf8 implements MessageBodyReader<Object>, MessageBodyWriter<Object>
{
    private final GsonJsonTransformer gson;
    private final Utf8StreamIoProvider streamIo;

    public GsonJerseyProviderUtf8()
    {
        this(new GsonJsonTransformer(), new Utf8StreamIoProvider());
    }

    public GsonJerseyProviderUtf8(GsonJsonTransformer gson, Utf8StreamIoProvider streamIo)
    {
        this.gson = gson;
        this.streamIo = streamIo;
    }

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        // isAssignableFrom accepts GsonEntity and every type implementing it; any other type is
        // declined.
        return GsonEntity.class.isAssignableFrom(type);
    }

    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException
    {
        final InputStreamReader reader = streamIo.getInputStreamReader(entityStream);
        try
        {
            // genericType rather than type is passed, so Gson can see the type parameters of a
            // generic body.
            return gson.fromJson(reader, genericType);
        }
        finally
        {
            // Closing the reader also closes the entity stream it wraps, even when parsing throws.
            reader.close();
        }
    }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        return GsonEntity.class.isAssignableFrom(type);
    }

    @Override
    public long getSize(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        // unknown in advance
        return -1;
    }

    @Override
    public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException
    {
        final OutputStreamWriter writer = streamIo.getOutputStreamWriter(entityStream);
        try
        {
            // genericType is passed so Gson knows the element types of a generic body.
            gson.toJson(object, genericType, writer);
        }
        finally
        {
            // OutputStreamWriter buffers characters, and closing it flushes them to the entity
            // stream before closing that stream.
            writer.close();
        }
    }
}
