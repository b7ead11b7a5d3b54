/*
 * Builds the REST error body from an exception. A TestDefinedErrorException also supplies its
 * defined code and messages; for any other exception both are null. Both paths record the
 * exception through GsonException.from.
 */
package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.rm.common.basics.errors.TestDefinedErrorException;
import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The REST error body: the defined error code and messages where the exception carries them, and the exception.
 */
public class GsonDefinedError implements GsonEntity
{
    @Expose
    private String error;

    @Expose
    private List<String> messages;

    @Expose
    private GsonException exception;

    @Deprecated
    private GsonDefinedError()
    {
        //deserialisation
    }

    private GsonDefinedError(final String error, final List<String> messages, final GsonException exception)
    {
        this.error = error;
        this.messages = messages;
        this.exception = exception;
    }

    public static GsonDefinedError from(final Exception exception)
    {
        if (exception instanceof TestDefinedErrorException)
        {
            final TestDefinedErrorException definedError = (TestDefinedErrorException) exception;
            // The messages are copied into a new list, so the body does not share the exception's
            // collection.
            return new GsonDefinedError(definedError.getDefinedErrorCode(),
                    Lists.newArrayList(definedError.getErrorMessages()), GsonException.from(exception));
        }
        // Here getError returns null, which is how callers see that no defined code exists.
        return new GsonDefinedError(null, null, GsonException.from(exception));
    }

    public String getError()
    {
        return error;
    }

    public GsonException getException()
    {
        return exception;
    }
}
