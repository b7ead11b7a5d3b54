/*
 * Checks inside a running Jira, set up by the wired test class and method rules, that the
 * ownership-transfer bridge proxy reports the teams ownership-transfer handler among its handler
 * keys. The proxy is injected through the Spring-autowired constructor. The single test reads the
 * key collection from proxy.get() and asserts that one exact key string is present.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.bridges.jira.gdpr.OwnershipTransferBridgeProxy;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.common.envtestutils.annotations.JiraRequirements;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TeamManagementOwnershipTransferHandlerWiredTest extends WiredTestCase
{
    /**
     * The class rule is static and the method rule is per instance, so the wired environment is
     * set up once per class and again around each test.
     */
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    private final OwnershipTransferBridgeProxy proxy;

    @Autowired
    public TeamManagementOwnershipTransferHandlerWiredTest(final OwnershipTransferBridgeProxy proxy)
    {
        this.proxy = proxy;
    }

    @Test
    @JiraRequirements(minVersionInclusive = "8.4")
    public void testOwnershipTransferHandler()
    {
        // This is exact string containment, so renaming the handler's key without changing this
        // literal fails the test.
        Assert.assertTrue(proxy.get().getHandlerKeys().contains("rm-teams-ownership-transfer-handler"));
    }
}
