/*
 * Example integration tests showing how a test declares the projects it needs. Each test lists
 * ProjectDefinition classes in @Projects. The rule builds each project by calling the class's
 * instantiate method with the wired utilities, and the test fetches the result with getProject,
 * keyed by that same class. Definition A builds a standard project with three tasks and two
 * versions. Definition B builds a scrum project with one task that has a comment. Both tests only
 * print the projects and assert nothing.
 */
package it.com.tormevex.rm.teams.plugin;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.project.Project;
import com.atlassian.rm.common.envtestutils.ProjectDefinition;
import com.atlassian.rm.common.envtestutils.User;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.common.envtestutils.WiredTestUtils;
import com.atlassian.rm.common.envtestutils.annotations.AgileRequirements;
import com.atlassian.rm.common.envtestutils.annotations.Login;
import com.atlassian.rm.common.envtestutils.annotations.Projects;
import com.atlassian.rm.common.envtestutils.tools.IssueInputCallback;
import com.atlassian.rm.common.envtestutils.tools.IssueType;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;

@SuppressWarnings ("unused")
public class ExampleIntegrationTest extends WiredTestCase
{
    // Per-test rule that holds the projects built for each test; getProject is called on it.
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    /**
     * Use this class as a guide for writing your own ITs.
     * Don't forget to update JpoTestDevLogging to see logging from your packages.
     */

    @Test
    @Login (user = User.NON_ADMIN)
    @Projects (ExampleProjectDefinitionA.class)
    public void test() throws Exception
    {
        // getProject returns the project built from the class named in @Projects for this test.
        System.out.println("Test project: " + wiredIntegrationTestRule.getProject(ExampleProjectDefinitionA.class));
    }

    @Test
    @AgileRequirements (installed = true)
    @Projects ({ExampleProjectDefinitionA.class, ExampleProjectDefinitionB.class})
    public void testMultipleProjects() throws Exception
    {
        System.out.println("Test project A: " + wiredIntegrationTestRule.getProject(ExampleProjectDefinitionA.class));
        System.out.println("Test project B: " + wiredIntegrationTestRule.getProject(ExampleProjectDefinitionB.class));
    }

    // Builds a standard project owned by the admin user and fills it with sample issues and
    // versions before handing it back to the rule.
    private static class ExampleProjectDefinitionA implements ProjectDefinition
    {
        @Override
        public Project instantiate(final WiredTestUtils utils) throws Exception
        {
            // Every step uses the admin user, even though the test itself logs in as the non-admin
            // user.
            final Project project = utils.getProjectUtils().createStandardProject(utils.getUserUtils().getAdminUser(), "Example Project A", "PA");
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
            // Two versions are added after the issues; the project is returned only after all of
            // them exist.
            utils.getVersionUtils().createVersionInProject("V1", project);
            utils.getVersionUtils().createVersionInProject("V2", project);

            return project;
        }
    }

    // Builds a scrum project with a single task whose creation input is adjusted through a
    // callback.
    private static class ExampleProjectDefinitionB implements ProjectDefinition
    {
        @Override
        public Project instantiate(final WiredTestUtils utils) throws Exception
        {
            final Project project = utils.getProjectUtils().createScrumProject(utils.getUserUtils().getAdminUser(), "Example Project B", "PB");
            // This overload takes a callback that can change the issue input parameters before the
            // task is created.
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK, 10L, new IssueInputCallback() {
                @Override
                public void apply(final IssueInputParameters inputParameters)
                {
                    // The only change the callback makes is adding a comment to the new issue.
                    inputParameters.setComment("A very insightful comment.");
                }
            });

            return project;
        }
    }
}
