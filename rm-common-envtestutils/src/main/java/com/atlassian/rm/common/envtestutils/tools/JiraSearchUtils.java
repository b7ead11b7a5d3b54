/*
 * Runs a JQL search for tests on behalf of a given user: the query string is first parsed into a
 * Query through the search service bridge, and that Query is then run through the same bridge with
 * a new PagerFilter.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;
import com.atlassian.rm.common.bridges.jira.search.SearchServiceBridge;
import com.atlassian.rm.common.bridges.jira.search.SearchServiceBridgeProxy;

import java.util.List;

public class JiraSearchUtils implements SearchUtils
{
    private SearchServiceBridgeProxy searchServiceBridgeProxy;

    public JiraSearchUtils(SearchServiceBridgeProxy searchServiceBridgeProxy)
    {
        this.searchServiceBridgeProxy = searchServiceBridgeProxy;
    }

    @Override
    public List<Issue> performJqlSearch(ApplicationUser applicationUser, String searchString) throws SearchException
    {
        // The bridge is fetched from the proxy on each call, so parsing and searching both use
        // whatever get() returns at that moment.
        Query query = searchServiceBridgeProxy.get().parseQuery(applicationUser, searchString).getQuery();
        return searchServiceBridgeProxy.get().search(applicationUser, query, new PagerFilter()).getResults();
    }
}
