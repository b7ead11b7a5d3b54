/*
 * Starts a Spring context from the test plug-in's package and checks what registers there. It
 * expects an empty dev logging package list, two provisioning tasks and two upgrade tasks.
 */
package it.com.tormevex.rm.teams.plugin;

import com.atlassian.rm.common.bridges.jira.launch.DevLoggingPackagesProvider;
import com.atlassian.rm.common.bridges.jira.lifecycle.JiraUpgradeTask;
import com.atlassian.rm.common.bridges.jira.lifecycle.ProvisioningTask;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class TestPluginComponentsTest
{
    @Test
    public void testTestPluginComponentsRegister()
    {
        // Try-with-resources closes the context and its beans once the checks finish.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("it.com.tormevex.rm.teams.plugin"))
        {
            Assert.assertTrue(context.getBean(DevLoggingPackagesProvider.class).getDevLoggingPackages().isEmpty());
            // registered, never run: no task is done
            Assert.assertEquals(2, context.getBeansOfType(ProvisioningTask.class).size());
            Assert.assertEquals(2, context.getBeansOfType(JiraUpgradeTask.class).size());
            // Only the provisioning tasks are checked for isDone; the upgrade tasks are only
            // counted.
            context.getBeansOfType(ProvisioningTask.class).values().forEach(task -> Assert.assertFalse(task.isDone()));
        }
    }
}
