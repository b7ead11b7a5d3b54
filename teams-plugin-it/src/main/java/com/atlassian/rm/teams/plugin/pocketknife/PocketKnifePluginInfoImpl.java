/*
 * Answers PocketKnife's plugin-info queries. The key, product name and change set are fixed
 * strings. Version and build date are read from the injected PluginMetaData each time they are
 * asked for.
 */
package com.atlassian.rm.teams.plugin.pocketknife;

import com.atlassian.pocketknife.spi.info.PocketKnifePluginInfo;
import com.atlassian.rm.common.core.meta.PluginMetaData;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.pocketknife.PocketKnifePluginInfoImpl")
public class PocketKnifePluginInfoImpl implements PocketKnifePluginInfo {
    private final PluginMetaData metaDataUtils;

    @Autowired
    public PocketKnifePluginInfoImpl(PluginMetaData metaDataUtils) {
        this.metaDataUtils = metaDataUtils;
    }

    @Override
    public String getPluginKey() {
        return "com.atlassian.teams";
    }

    @Override
    public String getVersion() {
        // Converts the metadata version to a string on each call; nothing is cached here.
        return metaDataUtils.getVersion().toString();
    }

    @Override
    public DateTime getBuildDate() {
        return metaDataUtils.getBuildTimestamp();
    }

    @Override
    public String getChangeSet() {
        // Returns a fixed dash, since no change set is tracked by this class.
        return "-";
    }

    @Override
    public String getProductName() {
        return "Team Management";
    }
}
