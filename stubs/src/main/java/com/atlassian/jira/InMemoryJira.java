/*
 * Stand-in for the host itself: one of each in-memory host service above, wired together, as Jira offers
 * them to a plug-in's Spring container. Register every object of services() as a bean.
 */
package com.atlassian.jira;

import com.atlassian.jira.avatar.InMemoryAvatarService;
import com.atlassian.jira.bc.issue.properties.InMemoryIssuePropertyService;
import com.atlassian.jira.bc.user.search.InMemoryUserSearchService;
import com.atlassian.jira.cache.request.InMemoryRequestCacheFactory;
import com.atlassian.jira.config.InMemoryFeatureManager;
import com.atlassian.jira.config.InMemoryReindexMessageManager;
import com.atlassian.jira.config.properties.InMemoryApplicationProperties;
import com.atlassian.jira.event.mau.InMemoryMauEventService;
import com.atlassian.jira.issue.InMemoryIssueManager;
import com.atlassian.jira.issue.index.InMemoryIssueIndexManager;
import com.atlassian.jira.security.InMemoryAuthenticationContext;
import com.atlassian.jira.security.InMemoryGlobalPermissionManager;
import com.atlassian.jira.security.groups.InMemoryGroupManager;
import com.atlassian.jira.user.util.InMemoryUserManager;
import com.atlassian.jira.util.SimpleBuildUtilsInfo;
import com.atlassian.mail.server.InMemoryMailServerManager;
import com.atlassian.plugin.InMemoryPluginAccessor;
import com.atlassian.scheduler.InMemorySchedulerService;

import java.util.List;

public class InMemoryJira
{
    public final SimpleBuildUtilsInfo buildUtilsInfo;
    public final InMemoryFeatureManager featureManager = new InMemoryFeatureManager();
    public final InMemoryAuthenticationContext authenticationContext = new InMemoryAuthenticationContext();
    public final InMemoryUserManager userManager = new InMemoryUserManager();
    public final InMemoryUserSearchService userSearchService = new InMemoryUserSearchService(userManager);
    /**
     * Avatar URLs are built under this fixed base URL, whereas Jira builds them under the base URL
     * configured for the instance.
     */
    public final InMemoryAvatarService avatarService = new InMemoryAvatarService("http://localhost:2990/jira");
    public final InMemoryGroupManager groupManager = new InMemoryGroupManager();
    public final InMemoryGlobalPermissionManager globalPermissionManager = new InMemoryGlobalPermissionManager(groupManager);
    public final InMemoryApplicationProperties applicationProperties = new InMemoryApplicationProperties();
    public final InMemoryIssueManager issueManager = new InMemoryIssueManager();
    public final InMemoryIssuePropertyService issuePropertyService = new InMemoryIssuePropertyService();
    public final InMemoryIssueIndexManager issueIndexManager = new InMemoryIssueIndexManager();
    public final InMemoryReindexMessageManager reindexMessageManager = new InMemoryReindexMessageManager();
    public final InMemoryRequestCacheFactory requestCacheFactory = new InMemoryRequestCacheFactory();
    public final InMemoryMauEventService mauEventService = new InMemoryMauEventService();
    public final InMemorySchedulerService schedulerService = new InMemorySchedulerService();
    public final InMemoryMailServerManager mailServerManager = new InMemoryMailServerManager();
    public final InMemoryPluginAccessor pluginAccessor = new InMemoryPluginAccessor();

    /**
     * @param version the Jira version reported, e.g. "9.12.0"
     */
    public InMemoryJira(final String version)
    {
        buildUtilsInfo = new SimpleBuildUtilsInfo(version);
    }

    /**
     * Jira offers plug-ins many more components than these eighteen, so a bean that needs any
     * other host service finds nothing here.
     */
    public List<Object> services()
    {
        return List.of(buildUtilsInfo, featureManager, authenticationContext, userManager, userSearchService, avatarService,
                groupManager, globalPermissionManager, applicationProperties, issueManager, issuePropertyService,
                issueIndexManager, reindexMessageManager, requestCacheFactory, mauEventService, schedulerService,
                mailServerManager, pluginAccessor);
    }
}
