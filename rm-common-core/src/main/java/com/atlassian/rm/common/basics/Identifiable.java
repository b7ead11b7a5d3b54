package com.atlassian.rm.common.basics;

/**
 * An entity that is identified by a numeric id.
 */
public interface Identifiable
{
    long getId();
}
