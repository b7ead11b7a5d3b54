/*
 * An upgrade task declaring support from version 0.0.0 upward, so every version falls in its
 * range; execute only sets a flag that isDone reports, and the wired test expects it set. It
 * reports the largest int as its version number and uses its display name as its key.
 */
package it.com.tormevex.rm.teams.plugin.lifecycle;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.lifecycle.JiraUpgradeTask;

import org.springframework.stereotype.Component;

@Component("it.com.tormevex.rm.teams.plugin.lifecycle.AlwaysDoneUpgradeTask")
@SupportedVersions
(
    minInclusive = "0.0.0"
)
public class AlwaysDoneUpgradeTask implements JiraUpgradeTask {

    // False until execute runs, so isDone reflects whether this instance was executed.
    private boolean done = false;

    @Override
    public void execute() throws Exception {
        done = true;
    }

    @Override
    public String getDisplayName() {
        return "TmAlwaysDoneUpgradeTask";
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public int getVersion() {
        // Integer.MAX_VALUE is the highest int, so no task can report a greater version number.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getKey() {
        // The key is the display name, so renaming the task also changes its key.
        return getDisplayName();
    }
}
