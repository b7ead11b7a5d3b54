/*
 * Creates, archives, reorders and deletes project versions for tests, delegating each call to the
 * version manager bridge fetched from its proxy. createArchivedVersionInProject builds on
 * createVersionInProject, so an archived version is first created as an ordinary one and then
 * archived in a second call.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.rm.common.bridges.jira.project.version.VersionManagerBridge;
import com.atlassian.rm.common.bridges.jira.project.version.VersionManagerBridgeProxy;

public class JiraVersionUtils implements VersionUtils
{
    private final VersionManagerBridgeProxy versionManagerBridgeProxy;

    public JiraVersionUtils(final VersionManagerBridgeProxy versionManagerBridgeProxy)
    {
        this.versionManagerBridgeProxy = versionManagerBridgeProxy;
    }

    @Override
    public Version createVersionInProject(String name, Project project) throws Exception
    {
        // The version gets no start date, no release date and no preceding version, and its
        // description is derived from the name, so "v1" gets "v1 description".
        return versionManagerBridgeProxy.get().createVersion(
                name,        // Name
                null,        // startDate
                null,        // releaseDate
                name + " description",   // description
                project.getId(), // project ID
                null,        // afterVersion,
                false);
    }

    @Override
    public Version createArchivedVersionInProject(String name, Project project) throws Exception
    {
        final Version version = createVersionInProject(name, project);
        // Returns the Version that archiveVersion hands back, passing true to archive it, rather
        // than the one created just above.
        return versionManagerBridgeProxy.get().archiveVersion(version, true);
    }

    @Override
    public void moveVersionAfter(Version version, long afterVersion)
    {
        // afterVersion is a long passed to the bridge unchanged, not a Version object.
        versionManagerBridgeProxy.get().moveVersionAfter(version, afterVersion);
    }

    @Override
    public void deleteVersion(Version version)
    {
        versionManagerBridgeProxy.get().deleteVersion(version);
    }

}
