/*
 * Loads the plugin's version and build timestamp once, when the component is built, from a
 * build.properties resource on the classpath, and exposes both through getters. Any failure while
 * reading or parsing is logged as a warning and gives version 0.0.0 "Unknown" with a null
 * timestamp.
 */
package com.atlassian.rm.common.core.meta;

import com.atlassian.pocketknife.api.logging.Log;

import java.io.InputStream;
import java.util.Properties;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.stereotype.Component;

/**
 * Contains data relating to the plugin.
 */
@Component("com.atlassian.rm.common.core.meta.PluginMetaData")
public class PluginMetaData
{
    private static final Log LOGGER = Log.with(PluginMetaData.class);

    private final JPOVersion version;
    private final DateTime buildTimestamp;

    public PluginMetaData()
    {
        // Stays null unless the timestamp parse succeeds, so getBuildTimestamp may return null.
        DateTime localBuildTimestamp = null;
        JPOVersion localVersion;

        InputStream stream = null;
        try
        {
            final Properties properties = new Properties();
            stream = PluginMetaData.class.getResourceAsStream("/build.properties");
            properties.load(stream);
            final String version = properties.getProperty("version");
            localVersion = new JPOVersion(version);
            // This parse runs last: if it throws, the catch replaces the version already read with
            // the fallback.
            localBuildTimestamp = ISODateTimeFormat.dateTime().parseDateTime(properties.getProperty("timestamp"));
        }
        catch (Exception ex)
        {
            LOGGER.warn("Could not retrieve information from file build.properties.");
            // A missing resource makes properties.load receive null and throw a
            // NullPointerException, which may carry no message; then only the class name is
            // logged.
            if (ex.getMessage() != null)
            {
                LOGGER.exception(ex, Log.LogLevel.WARN);
            }
            else
            {
                LOGGER.warn(ex.getClass().getCanonicalName());
            }
            localVersion = new JPOVersion(0, 0 ,0, "Unknown");
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    // Runs after success or failure; a close failure is logged only and keeps the
                    // values already chosen.
                    stream.close();
                }
                catch (Exception ex)
                {
                    LOGGER.warn("Could not retrieve build number from file build.properties.");
                    LOGGER.exception(ex, Log.LogLevel.WARN);
                }
            }
        }
        buildTimestamp = localBuildTimestamp;
        version = localVersion;
    }

    public DateTime getBuildTimestamp()
    {
        return buildTimestamp;
    }

    public JPOVersion getVersion()
    {
        return version;
    }

}
