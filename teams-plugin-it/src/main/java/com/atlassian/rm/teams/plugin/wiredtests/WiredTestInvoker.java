/*
 * JUnit runs this class through RemoteTestRunner to execute the team-management wired test group
 * inside a running Jira instance, whose base URL is built from system properties.
 */
package com.atlassian.rm.teams.plugin.wiredtests;

import com.atlassian.functest.client.RemoteTestRunner;

import org.junit.runner.RunWith;

@SuppressWarnings("checkstyle:HideUtilityClassConstructor")
@RunWith(RemoteTestRunner.class)
public class WiredTestInvoker {
    /**
     * With both properties unset, base() yields localhost on port 2990 with context /jira and a
     * trailing slash.
     */
    private static final String PORT = System.getProperty("http.port", "2990");
    private static final String CONTEXT = System.getProperty("context.path", "/jira");

    @RemoteTestRunner.BaseURL
    public static String base() {
        return "http://localhost:" + PORT + CONTEXT + "/";
    }

    @RemoteTestRunner.Group(name = "team-management")
    public void standardTest(){}
}
