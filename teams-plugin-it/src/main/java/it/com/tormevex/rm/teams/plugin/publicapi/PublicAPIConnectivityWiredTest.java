/*
 * Runs PublicAPIConnectivityService inside a wired integration environment and asserts that its
 * connectivity check succeeds. The @Projects annotation names TestProjectDefinition, which builds
 * a standard project as the admin user. The class rule and method rule come from
 * WiredTestRuleFactory and drive the wired lifecycle. Setup runs as admin and fetches that project
 * before the test. The service itself is injected by Spring through the constructor.
 */
package it.com.tormevex.rm.teams.plugin.publicapi;

import com.atlassian.jira.project.Project;
import com.atlassian.rm.common.envtestutils.ProjectDefinition;
import com.atlassian.rm.common.envtestutils.User;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.common.envtestutils.WiredTestUtils;
import com.atlassian.rm.common.envtestutils.annotations.Login;
import com.atlassian.rm.common.envtestutils.annotations.Projects;
import com.atlassian.rm.common.envtestutils.annotations.WiredAfter;
import com.atlassian.rm.common.envtestutils.annotations.WiredBefore;
import com.atlassian.rm.teams.env.publicapi.PublicAPIConnectivityService;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Test suite for testing PublicAPIConnectivityService.
 */
@Projects(PublicAPIConnectivityWiredTest.TestProjectDefinition.class)
public class PublicAPIConnectivityWiredTest extends WiredTestCase
{
    /**
     * A static ClassRule applies once for the whole class, and setup reads the project defined by
     * TestProjectDefinition from it.
     */
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();
    /**
     * Applies per test method, alongside the class-level rule above.
     */
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    private final PublicAPIConnectivityService publicAPIConnectivityService;

    @Autowired
    public PublicAPIConnectivityWiredTest(PublicAPIConnectivityService publicAPIConnectivityService)
    {
        this.publicAPIConnectivityService = publicAPIConnectivityService;
    }

    @WiredBefore
    @Login(user = User.ADMIN)
    public void setup()
    {
        // Looks up, through the class rule, the project built from TestProjectDefinition, using
        // the admin login declared on this method.
        WIRED_INTEGRATION_TEST_CLASS_RULE.getProject(TestProjectDefinition.class);
    }
    
    @WiredAfter
    @Login(user = User.ADMIN)
    public void tearDown()
    {

    }

    @Test
    @Login(user = User.ADMIN)
    public void testConnectivity() throws Exception
    {
        // The test fails unless checkConnectivity returns true while logged in as admin.
        Assert.assertTrue(publicAPIConnectivityService.checkConnectivity());
    }

    public static class TestProjectDefinition implements ProjectDefinition
    {
        /**
         * The same key is passed as both arguments to createStandardProject.
         */
        private static final String PROJECT_KEY = "OSGICT";

        @Override
        public Project instantiate(WiredTestUtils utils) throws Exception
        {
            // Creates the project with the admin user as the first argument, using PROJECT_KEY for
            // both remaining arguments.
            return utils.getProjectUtils().createStandardProject(utils.getUserUtils().getAdminUser(), PROJECT_KEY, PROJECT_KEY);
        }
    }
}
