/*
 * Tells PocketKnife the entity name under which this plugin's global properties are stored, as a
 * Spring component registered under its full class name.
 */
package com.atlassian.rm.teams.plugin.pocketknife;

import com.atlassian.pocketknife.spi.persistence.PocketKnifePersistenceInfo;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.pocketknife.PocketKnifePersistenceInfoImpl")
public class PocketKnifePersistenceInfoImpl implements PocketKnifePersistenceInfo {
    @Override
    public String getGlobalPropertyDaoEntityName() {
        return "jpo-team-management";
    }
}
