/*
 * Scans REST endpoints under com.atlassian.rm with the shared tester for three rules: the class
 * name suffix, public visibility and XSRF protection.
 */
package com.atlassian.rm.teams.plugin.rest;

import com.atlassian.rm.common.rest.tools.RestEndpointTester;

import org.junit.Test;

public class RestEndpointTest {
    @Test
    public void testAllRestEndpointsHaveTheCorrectSuffix() {
        RestEndpointTester.testSuffix("com.atlassian.rm");
    }

    @Test
    public void testAllRestEndpointsArePublic() {
        RestEndpointTester.testPublic("com.atlassian.rm");
    }

    @Test
    public void testAllRestEndpointsAreXSRFProtected() {
        RestEndpointTester.testXSRFProtected("com.atlassian.rm");
    }
}
