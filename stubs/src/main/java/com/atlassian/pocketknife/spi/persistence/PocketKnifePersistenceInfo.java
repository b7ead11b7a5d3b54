/*
 * Stand-in for the pocketknife SPI through which a plug-in names its global property entity.
 */
package com.atlassian.pocketknife.spi.persistence;

public interface PocketKnifePersistenceInfo
{
    String getGlobalPropertyDaoEntityName();
}
