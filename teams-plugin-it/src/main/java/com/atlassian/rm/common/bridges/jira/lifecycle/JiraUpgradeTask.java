package com.atlassian.rm.common.bridges.jira.lifecycle;

/**
 * An upgrade task of the plug-in, run once per key, for the versions its SupportedVersions annotation covers.
 */
public interface JiraUpgradeTask
{
    void execute() throws Exception;

    String getDisplayName();

    boolean isDone();

    int getVersion();

    String getKey();
}
