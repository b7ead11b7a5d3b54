/*
 * Stand-in for Jira's build information: reports the version it is given.
 */
package com.atlassian.jira.util;

public class SimpleBuildUtilsInfo implements BuildUtilsInfo
{
    private final String version;

    public SimpleBuildUtilsInfo(final String version)
    {
        this.version = version;
    }

    @Override
    public String getVersion()
    {
        return version;
    }
}
