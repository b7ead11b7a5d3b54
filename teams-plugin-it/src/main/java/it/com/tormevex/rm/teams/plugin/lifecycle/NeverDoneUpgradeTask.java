/*
 * An upgrade task with minimum supported version 9999.9999.9999, outside any real version's range,
 * so it is expected never to run. Its flag stays false, it reports version 0, and its key is its
 * display name.
 */
package it.com.tormevex.rm.teams.plugin.lifecycle;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.lifecycle.JiraUpgradeTask;

import org.springframework.stereotype.Component;

@Component("it.com.tormevex.rm.teams.plugin.lifecycle.NeverDoneUpgradeTask")
@SupportedVersions(minInclusive = "9999.9999.9999")
public class NeverDoneUpgradeTask implements JiraUpgradeTask {

    private boolean done = false;

    @Override
    public void execute() throws Exception {
        // The only place the flag changes; the wired test checks that this was never reached.
        done = true;
    }

    @Override
    public String getDisplayName() {
        return "TmNeverDoneUpgradeTask";
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getKey() {
        return getDisplayName();
    }
}
