/*
 * JAX-RS provider that turns any exception into a JSON error response. It logs the exception at
 * ERROR level unless the exception's class carries CommonHandledException. It then builds the body
 * with GsonDefinedError.from and picks the status from the exception's type.
 */
package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.basics.errors.CommonHandledException;
import com.atlassian.rm.common.basics.validation.RequestValidationException;
import com.google.gson.JsonSyntaxException;
import com.sun.jersey.api.ParamException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.JsonMappingException;

@Provider
public final class DefaultExceptionMapper implements ExceptionMapper<Exception>
{

    private static final Log LOGGER = Log.with(DefaultExceptionMapper.class);

    @Override
    public Response toResponse(final Exception exception)
    {
        // only log exceptions whose class is not marked as handled
        if (!exception.getClass().isAnnotationPresent(CommonHandledException.class))
        {
            // Only the class itself is checked for the annotation, so an unannotated subclass of
            // an annotated exception is still logged.
            LOGGER.exception(exception, Log.LogLevel.ERROR);
        }

        GsonDefinedError gsonError = GsonDefinedError.from(exception);
        final Response.Status httpStatus = getHttpStatus(exception);

        // Every response has a JSON GsonDefinedError body, whether the status is 400 or 500.
        return Response.status(httpStatus)
                .entity(gsonError)
                .type("application/json")
                .build();
    }

    private Response.Status getHttpStatus(final Exception exception)
    {
        final Response.Status status;
        // The instanceof checks also match subclasses. For example, a JsonSyntaxException from a
        // malformed body gives 400 BAD_REQUEST, while an IllegalStateException from a service
        // falls through to 500 INTERNAL_SERVER_ERROR.
        if ((exception instanceof JsonMappingException) ||
                (exception instanceof ParamException) ||
                (exception instanceof RequestValidationException) ||
                (exception instanceof JsonSyntaxException))
        {
            status = Response.Status.BAD_REQUEST;
        }
        else
        {
            status = Response.Status.INTERNAL_SERVER_ERROR;
        }

        return status;
    }
}
