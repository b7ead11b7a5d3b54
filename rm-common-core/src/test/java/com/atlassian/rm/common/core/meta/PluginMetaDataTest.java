/*
 * Checks PluginMetaData both with the build's build.properties on the class path and without it.
 * The second test loads the meta package again through a child-first class loader that hides
 * build.properties. That way the fallback values can be seen, although the test's own loader has
 * already loaded the class with the real file.
 */
package com.atlassian.rm.common.core.meta;

import java.net.URL;
import java.net.URLClassLoader;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PluginMetaDataTest
{
    @Test
    public void testBuiltVersionAndTimestamp()
    {
        PluginMetaData metaData = new PluginMetaData();

        // build.properties is filled by the build, so the fallback 0.0.0 "Unknown" must not show
        assertFalse(metaData.getVersion().isSameBuild(new JPOVersion(0, 0, 0, "Unknown")));
        // The build timestamp read from build.properties must lie before the current time.
        assertTrue(metaData.getBuildTimestamp().isBefore(DateTime.now()));
    }

    @Test
    public void testFallbackWithoutBuildProperties() throws Exception
    {
        // loads the meta classes anew from a class loader that has no build.properties
        final URL classes = PluginMetaData.class.getProtectionDomain().getCodeSource().getLocation();
        // The loader's parent is the test's loader, but loadClass is overridden so that classes of
        // the meta package are defined anew here.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader())
        {
            @Override
            protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException
            {
                // Classes outside the meta package come from the parent, so the reloaded class
                // shares JDK and library types such as DateTime with the test.
                if (!name.startsWith(PluginMetaData.class.getPackage().getName() + "."))
                {
                    return super.loadClass(name, resolve);
                }
                final Class<?> loaded = findLoadedClass(name);
                // findLoadedClass returns a class this loader has already defined; defining the
                // same name twice in one loader throws LinkageError.
                return loaded != null ? loaded : findClass(name);
            }

            @Override
            public URL getResource(final String name)
            {
                // build.properties is hidden from every lookup that goes through getResource.
                return "build.properties".equals(name) ? null : super.getResource(name);
            }
        })
        {
            // The reloaded class is not the test's PluginMetaData, so a cast would fail;
            // reflection is used instead.
            final Object metaData = loader.loadClass(PluginMetaData.class.getName()).getConstructor().newInstance();
            // The fallback version, 0.0.0 with build "Unknown", prints with a hyphen before the
            // build.
            assertEquals("0.0.0-Unknown", metaData.getClass().getMethod("getVersion").invoke(metaData).toString());
            assertNull(metaData.getClass().getMethod("getBuildTimestamp").invoke(metaData));
        }
    }
}
