/*
 * Creates, shares and deletes Jira saved filters for integration tests, acting as whichever user
 * the login manager reports as logged in at the time of each call. JQL strings are parsed by the
 * search service into a query, and every creation path ends in the private createFilter(Query,
 * String), which builds the SearchRequest and saves it through the filter service. Bridge proxies
 * are resolved with get() on each use rather than cached.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;
import com.atlassian.rm.common.bridges.jira.filter.SearchRequestServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.search.SearchServiceBridgeProxy;

public class JiraFilterUtils implements FilterUtils
{
    private final JiraLoginManager loginManager;
    private final SearchRequestServiceBridgeProxy searchRequestServiceBridgeProxy;
    private final SearchServiceBridgeProxy searchServiceProxy;

    public JiraFilterUtils(JiraLoginManager loginManager,
                           SearchRequestServiceBridgeProxy searchRequestServiceBridgeProxy,
                           SearchServiceBridgeProxy searchServiceProxy)
    {
        this.loginManager = loginManager;
        this.searchRequestServiceBridgeProxy = searchRequestServiceBridgeProxy;
        this.searchServiceProxy = searchServiceProxy;
    }

    @Override
    public SearchRequest createFilter()
    {
        // An empty QueryImpl is saved directly, skipping JQL parsing.
        return createFilter(new QueryImpl(), "Empty Filter");
    }

    @Override
    public SearchRequest createFilter(String jql)
    {
        return createFilter(jql, "Some Filter");
    }

    @Override
    public SearchRequest createFilterWithName(String name)
    {
        return createFilter("project = FOO", name);
    }

    @Override
    public SearchRequest createFilter(String jql, String name)
    {
        // Parsing runs as the logged-in user, the same user who will own the saved filter.
        SearchService.ParseResult parseResult = searchServiceProxy.get().parseQuery(loginManager.getLoggedInUser(), jql);
        return this.createFilter(parseResult.getQuery(), name);
    }

    private SearchRequest createFilter(Query query, String name)
    {
        // The owner is the current user and the description is fixed; only the query and name vary
        // between callers.
        SearchRequest request = new SearchRequest(query, loginManager.getLoggedInUser(),
                name, "Search Description");
        return searchRequestServiceBridgeProxy.get().createFilter(getServiceContext(), request);
    }

    @Override
    public void shareFilterGlobally(final long filterId)
    {
        SearchRequest filterToShare = searchRequestServiceBridgeProxy.get().getFilter(getServiceContext(), filterId);
        // A null lookup result becomes a RuntimeException naming the id, so the test fails instead
        // of silently skipping the share.
        if (filterToShare != null)
        {
            // The permission change is made on the fetched object and takes effect only once
            // updateFilter saves it.
            filterToShare.setPermissions(SharedEntity.SharePermissions.GLOBAL);
            searchRequestServiceBridgeProxy.get().updateFilter(getServiceContext(), filterToShare);
        }
        else
        {
            throw new RuntimeException("Could not share filter " + filterId + " as it does not exist for the current user");
        }
    }

    @Override
    public void deleteFilter(long filterId)
    {
        searchRequestServiceBridgeProxy.get().deleteFilter(getServiceContext(), filterId);
    }

    private JiraServiceContext getServiceContext()
    {
        // A new context is built on each call from whoever is logged in now, so switching users
        // between calls changes the acting user.
        return new JiraServiceContextImpl(loginManager.getLoggedInUser());
    }

}
