package com.atlassian.rm.common.basics.gson.adapter;

/**
 * Thrown when a type adapter is used on a type it cannot handle.
 */
public class TypeAdapterException extends RuntimeException
{
    public TypeAdapterException(String message)
    {
        super(message);
    }
}
