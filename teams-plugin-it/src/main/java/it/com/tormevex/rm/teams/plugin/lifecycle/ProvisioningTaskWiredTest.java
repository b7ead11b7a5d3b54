/*
 * Checks the lifecycle's version filtering through the two provisioning tasks above. The container
 * injects their component instances, so each assertion reads whatever state the plugin lifecycle
 * left in them. The task in range must report done; the one with an unreachable minimum version
 * must not.
 */
package it.com.tormevex.rm.teams.plugin.lifecycle;

import com.atlassian.rm.common.envtestutils.WiredTestCase;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ProvisioningTaskWiredTest extends WiredTestCase {
    private final AlwaysDoneProvisioningTask alwaysDoneProvisioningTask;
    private final NeverDoneProvisioningTask neverDoneProvisioningTask;

    /**
     * Spring supplies the container's beans rather than new objects, which is why isDone reflects
     * earlier lifecycle work.
     */
    @Autowired
    public ProvisioningTaskWiredTest(
            final AlwaysDoneProvisioningTask alwaysDoneProvisioningTask,
            final NeverDoneProvisioningTask neverDoneProvisioningTask) {
        this.alwaysDoneProvisioningTask = alwaysDoneProvisioningTask;
        this.neverDoneProvisioningTask = neverDoneProvisioningTask;
    }

    @Test
    public void testAlwaysDoneTaskIsDone() throws Exception {
        // Passes only if execute already ran on the task supported from 0.0.0.
        Assert.assertTrue(alwaysDoneProvisioningTask.isDone());
    }

    @Test
    public void testNeverDoneTaskIsNotDone() throws Exception {
        // Passes only if the task requiring 9999.9999.9999 was never executed.
        Assert.assertFalse(neverDoneProvisioningTask.isDone());
    }
}
