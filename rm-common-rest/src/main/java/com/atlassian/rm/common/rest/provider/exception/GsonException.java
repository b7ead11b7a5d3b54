package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * An exception as a REST error body shows it: type, message, stack trace and its direct cause.
 */
public class GsonException implements GsonEntity
{
    @Expose
    private String type;

    @Expose
    private String message;

    @Expose
    private List<String> stackTrace;

    @Expose
    private GsonException cause;

    @Deprecated
    private GsonException()
    {
        //deserialisation
    }

    private GsonException(final Throwable throwable, final GsonException cause)
    {
        this.type = throwable.getClass().getName();
        this.message = throwable.getMessage();
        this.stackTrace = Lists.newArrayList();
        for (StackTraceElement element : throwable.getStackTrace())
        {
            this.stackTrace.add(element.toString());
        }
        this.cause = cause;
    }

    /**
     * Follows the cause chain one level only, so cyclic or long chains end there.
     */
    public static GsonException from(final Throwable throwable)
    {
        final Throwable cause = throwable.getCause();
        return new GsonException(throwable, cause == null ? null : new GsonException(cause, null));
    }

    public String getType()
    {
        return type;
    }

    public String getMessage()
    {
        return message;
    }

    public List<String> getStackTrace()
    {
        return stackTrace;
    }

    public GsonException getCause()
    {
        return cause;
    }
}
