package com.atlassian.rm.common.env.issues;

import java.util.function.Function;

/**
 * Where an issue property lives (the field {@code path} of the JSON object stored under {@code key})
 * and how its values are written as text and read back.
 */
public final class IssuePropertyDescription<T>
{
    private final String key;
    private final String path;
    private final Function<String, T> fromString;
    private final Function<T, String> toString;

    IssuePropertyDescription(final String key, final String path, final Function<String, T> fromString,
            final Function<T, String> toString)
    {
        this.key = key;
        this.path = path;
        this.fromString = fromString;
        this.toString = toString;
    }

    public String getKey()
    {
        return key;
    }

    public String getPath()
    {
        return path;
    }

    public Function<String, T> getFromString()
    {
        return fromString;
    }

    public Function<T, String> getToString()
    {
        return toString;
    }
}
