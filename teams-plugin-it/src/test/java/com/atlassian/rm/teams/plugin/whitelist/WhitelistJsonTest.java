/*
 * Delegates to the shared tester that validates the plugin's whitelist JSON file.
 */
package com.atlassian.rm.teams.plugin.whitelist;

import com.atlassian.rm.common.plugin.whitelist.WhitelistJsonTester;

import org.junit.Test;

public class WhitelistJsonTest {
    @Test
    public void testWhitelistFileIsMadeCorrectly() throws Exception {
        WhitelistJsonTester.test();
    }
}
