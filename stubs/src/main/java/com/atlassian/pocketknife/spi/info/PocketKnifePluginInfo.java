/*
 * Stand-in for the pocketknife SPI through which a plug-in reports its identity.
 */
package com.atlassian.pocketknife.spi.info;

import org.joda.time.DateTime;

public interface PocketKnifePluginInfo
{
    String getPluginKey();

    String getVersion();

    DateTime getBuildDate();

    String getChangeSet();

    String getProductName();
}
