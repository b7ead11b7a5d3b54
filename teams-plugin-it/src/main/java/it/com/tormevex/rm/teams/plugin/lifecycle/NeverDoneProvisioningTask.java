/*
 * A provisioning task whose minimum supported version, 9999.9999.9999, lies above any real
 * version, so it stays outside the supported range. The wired test expects its flag never to be
 * set by execute.
 */
package it.com.tormevex.rm.teams.plugin.lifecycle;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.lifecycle.ProvisioningTask;

import org.springframework.stereotype.Component;

@Component("it.com.tormevex.rm.teams.plugin.lifecycle.NeverDoneProvisioningTask")
@SupportedVersions(minInclusive = "9999.9999.9999")
public class NeverDoneProvisioningTask implements ProvisioningTask {

    /**
     * Only execute sets this, so it stays false as long as the task is not executed.
     */
    private boolean done = false;

    @Override
    public void execute() throws Exception {
        done = true;
    }

    @Override
    public String getDisplayName() {
        return "NeverDoneProvisioningTask";
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
