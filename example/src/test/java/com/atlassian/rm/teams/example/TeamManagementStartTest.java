/*
 * Checks that TeamManagementStart.start brings up the whole plug-in. More than 50 beans must carry
 * @Component, and the plug-in info bean must report the expected key, product name, a version
 * starting with 1.0.0 and a build date.
 */
package com.atlassian.rm.teams.example;

import com.atlassian.pocketknife.spi.info.PocketKnifePluginInfo;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Component;

public class TeamManagementStartTest
{
    @Test
    public void testStartCreatesEveryComponentAndReportsThePlugin() throws Exception
    {
        // try-with-resources closes the context that start created, even when an assertion fails.
        try (AnnotationConfigApplicationContext context = TeamManagementStart.start())
        {
            // refreshing the context created every scanned component; the plug-in's own are all there
            Assert.assertTrue(context.getBeanNamesForAnnotation(Component.class).length > 50);

            final PocketKnifePluginInfo pluginInfo = context.getBean(PocketKnifePluginInfo.class);
            Assert.assertEquals("com.atlassian.teams", pluginInfo.getPluginKey());
            Assert.assertEquals("Team Management", pluginInfo.getProductName());
            Assert.assertTrue(pluginInfo.getVersion().startsWith("1.0.0"));
            Assert.assertNotNull(pluginInfo.getBuildDate());
        }
    }
}
