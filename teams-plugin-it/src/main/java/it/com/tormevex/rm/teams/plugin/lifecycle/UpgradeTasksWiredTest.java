/*
 * Does the same check as the provisioning test for the two upgrade tasks: both come from the
 * container, the in-range task must report done and the out-of-range one must not.
 */
package it.com.tormevex.rm.teams.plugin.lifecycle;

import com.atlassian.rm.common.envtestutils.WiredTestCase;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class UpgradeTasksWiredTest extends WiredTestCase {
    private final AlwaysDoneUpgradeTask alwaysDoneUpgradeTask;
    private final NeverDoneUpgradeTask neverDoneUpgradeTask;

    @Autowired
    public UpgradeTasksWiredTest(
            final AlwaysDoneUpgradeTask alwaysDoneUpgradeTask,
            final NeverDoneUpgradeTask neverDoneUpgradeTask) {
        // These are the container's beans, so their flags show whether the upgrade lifecycle
        // executed them.
        this.alwaysDoneUpgradeTask = alwaysDoneUpgradeTask;
        this.neverDoneUpgradeTask = neverDoneUpgradeTask;
    }

    @Test
    public void testAlwaysDoneTaskIsDone() throws Exception {
        // True only if the task supported from 0.0.0 was executed.
        Assert.assertTrue(alwaysDoneUpgradeTask.isDone());
    }

    @Test
    public void testNeverDoneTaskIsNotDone() throws Exception {
        // Fails if the task requiring 9999.9999.9999 was run.
        Assert.assertFalse(neverDoneUpgradeTask.isDone());
    }
}
