/*
 * Stand-in for atlassian-scheduler's job id value.
 */
package com.atlassian.scheduler.config;

import java.util.Objects;

public final class JobId
{
    private final String id;

    private JobId(final String id)
    {
        this.id = Objects.requireNonNull(id);
    }

    public static JobId of(final String id)
    {
        return new JobId(id);
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof JobId && id.equals(((JobId) o).id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
