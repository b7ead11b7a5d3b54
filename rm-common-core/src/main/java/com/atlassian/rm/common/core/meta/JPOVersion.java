/*
 * Parses, orders and prints versions. A string is parsed by one regex, and the range helpers all
 * rest on compareTo, which looks at major, then minor, then patch. equals and hashCode follow the
 * same three numbers so that they agree with the ordering. Only isSameBuild also compares the
 * build text.
 */
package com.atlassian.rm.common.core.meta;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A version major.minor.patch with an optional build. Comparison and equality ignore the build.
 */
public class JPOVersion implements Comparable<JPOVersion>
{
    // three numbers, then optionally a dot or hyphen and the build
    private static final Pattern PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:[.-](.*))?");

    private final int major;
    private final int minor;
    private final int patch;
    private final String build;

    public JPOVersion(int major, int minor, int patch)
    {
        this(major, minor, patch, null);
    }

    public JPOVersion(int major, int minor, int patch, String build)
    {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    public JPOVersion(String version) throws JPOVersionException
    {
        // A null string is matched as empty, fails the pattern, and so raises JPOVersionException
        // rather than a NullPointerException.
        final Matcher matcher = PATTERN.matcher(version == null ? "" : version);
        if (!matcher.matches())
        {
            throw new JPOVersionException(String.format("Invalid version: %s", version));
        }
        try
        {
            // The groups hold only digits, but a number too large for an int, such as 99999999999,
            // still makes parseInt throw; that becomes the same JPOVersionException.
            this.major = Integer.parseInt(matcher.group(1));
            this.minor = Integer.parseInt(matcher.group(2));
            this.patch = Integer.parseInt(matcher.group(3));
        }
        catch (NumberFormatException e)
        {
            throw new JPOVersionException(String.format("Invalid version: %s", version));
        }
        // Group 4 is null when no build follows: "1.2.3" gives a null build, while "1.2.3-rc1" and
        // "1.2.3.rc1" both give "rc1".
        this.build = matcher.group(4);
    }

    public boolean isBetween(JPOVersion min, JPOVersion max)
    {
        // Both ends are inclusive: 1.2.3 lies between 1.2.3 and 2.0.0.
        return isNewerThanOrEqual(min) && isOlderThanOrEqual(max);
    }

    public boolean isOlderThan(JPOVersion other)
    {
        return compareTo(other) < 0;
    }

    public boolean isOlderThanOrEqual(JPOVersion other)
    {
        return compareTo(other) <= 0;
    }

    public boolean isNewerThan(JPOVersion other)
    {
        return compareTo(other) > 0;
    }

    public boolean isNewerThanOrEqual(JPOVersion other)
    {
        return compareTo(other) >= 0;
    }

    /**
     * Equal versions with the same build.
     */
    public boolean isSameBuild(JPOVersion other)
    {
        // equals returns false for null, so a null other never reaches other.build; two null
        // builds count as the same build.
        return equals(other) && Objects.equals(build, other.build);
    }

    @Override
    public int compareTo(JPOVersion other)
    {
        // The parts are compared as numbers, so 1.10.0 is newer than 1.9.5 because minor 10 is
        // greater than 9.
        if (major != other.major)
        {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor)
        {
            return Integer.compare(minor, other.minor);
        }
        return Integer.compare(patch, other.patch);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof JPOVersion))
        {
            return false;
        }
        return compareTo((JPOVersion) o) == 0;
    }

    @Override
    public int hashCode()
    {
        // Only the three numbers are hashed, matching equals, which ignores the build.
        return Objects.hash(major, minor, patch);
    }

    @Override
    public String toString()
    {
        // A build is always printed after a hyphen, so "1.2.3.rc1" prints as "1.2.3-rc1".
        return major + "." + minor + "." + patch + (build == null ? "" : "-" + build);
    }
}
