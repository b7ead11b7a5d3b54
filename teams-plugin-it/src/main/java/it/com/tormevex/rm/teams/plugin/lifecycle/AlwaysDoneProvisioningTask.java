/*
 * A provisioning task declaring support from version 0.0.0 upward, so every version falls in its
 * range; execute only sets a flag that isDone reports, and the wired test expects that flag to
 * already be set.
 */
package it.com.tormevex.rm.teams.plugin.lifecycle;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.lifecycle.ProvisioningTask;

import org.springframework.stereotype.Component;

@Component("it.com.tormevex.rm.teams.plugin.lifecycle.AlwaysDoneProvisioningTask")
@SupportedVersions(minInclusive = "0.0.0")
public class AlwaysDoneProvisioningTask implements ProvisioningTask {

    /**
     * Starts false and only execute sets it, so isDone tells whether execute has run on this
     * instance.
     */
    private boolean done = false;

    @Override
    public void execute() throws Exception {
        done = true;
    }

    @Override
    public String getDisplayName() {
        return "AlwaysDoneProvisioningTask";
    }

    @Override
    public boolean isDone() {
        return done;
    }

}
