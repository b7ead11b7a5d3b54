package it.com.tormevex.rm.teams.plugin;

import com.atlassian.rm.common.bridges.jira.launch.DevLoggingPackagesProvider;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Configures development logging (dev-log) for rm-teams-plugin integration tests. Use this class to specify which test resources can
 * log properly to System.out via slf4j.
 */
@Component ("it.com.tormevex.rm.teams.plugin.JpoTestDevLogging")
/* package */ class JpoTestDevLogging implements DevLoggingPackagesProvider
{
    @Override
    public List<String> getDevLoggingPackages()
    {
        // Returns an empty list, so no package gets dev logging. Add package names here to see
        // their slf4j output on System.out.
        return Collections.emptyList();
    }
}
