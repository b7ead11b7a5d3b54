package com.atlassian.rm.common.bridges.jira.lifecycle;

/**
 * A task the plug-in runs when it is provisioned, for the versions its SupportedVersions annotation covers.
 */
public interface ProvisioningTask
{
    void execute() throws Exception;

    String getDisplayName();

    boolean isDone();
}
