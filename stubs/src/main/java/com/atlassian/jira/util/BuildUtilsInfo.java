/*
 * Stand-in for Jira's build information: the running Jira version.
 */
package com.atlassian.jira.util;

public interface BuildUtilsInfo
{
    /**
     * @return the version as major.minor.patch, e.g. "9.4.0"
     */
    String getVersion();
}
