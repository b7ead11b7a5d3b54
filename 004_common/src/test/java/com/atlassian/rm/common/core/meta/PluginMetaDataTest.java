package com.atlassian.rm.common.core.meta;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PluginMetaDataTest
{
    @Test
    public void testBuiltVersionAndTimestamp()
    {
        PluginMetaData metaData = new PluginMetaData();

        // build.properties is filled by the build, so the fallback 0.0.0 "Unknown" must not show
        assertFalse(metaData.getVersion().isSameBuild(new JPOVersion(0, 0, 0, "Unknown")));
        assertTrue(metaData.getBuildTimestamp().isBefore(DateTime.now()));
    }
}
