/*
 * Stand-in for atlassian-scheduler's job runner key value: names the code that runs a job.
 */
package com.atlassian.scheduler.config;

import java.util.Objects;

public final class JobRunnerKey
{
    private final String key;

    private JobRunnerKey(final String key)
    {
        this.key = Objects.requireNonNull(key);
    }

    public static JobRunnerKey of(final String key)
    {
        return new JobRunnerKey(key);
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof JobRunnerKey && key.equals(((JobRunnerKey) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return key;
    }
}
