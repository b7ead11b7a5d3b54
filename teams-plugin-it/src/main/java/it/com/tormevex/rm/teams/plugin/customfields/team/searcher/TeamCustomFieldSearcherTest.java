/*
 * Integration tests that check JQL searches on the "Team" custom field return the right issues.
 * Before each test, setUp creates a fresh project and two teams that differ only in title and the
 * last flag of their description; tearDown deletes all three. Each test creates issues or
 * subtasks, writes a team id into the field through an ordinary issue update, then runs a JQL
 * query as the logged-in admin and checks which issues come back. The subtask tests expect a
 * subtask to match its parent's current team even though no team is ever written to the subtask
 * itself, including after the parent's team is changed or cleared.
 */
package it.com.tormevex.rm.teams.plugin.customfields.team.searcher;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.envtestutils.User;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.common.envtestutils.WiredTestUtils;
import com.atlassian.rm.common.envtestutils.annotations.Login;
import com.atlassian.rm.common.envtestutils.annotations.WiredAfter;
import com.atlassian.rm.common.envtestutils.annotations.WiredBefore;
import com.atlassian.rm.common.envtestutils.tools.IssueInputCallback;
import com.atlassian.rm.common.envtestutils.tools.IssueType;
import com.atlassian.rm.common.envtestutils.tools.IssueUtils;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;
import com.atlassian.rm.teams.customfields.team.launch.TeamCustomFieldInitializer;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Runs inside the wired integration environment, so the framework builds the class and passes in
 * the team service and field initializer; it is not created by a plain JUnit constructor call.
 */
public class TeamCustomFieldSearcherTest extends WiredTestCase {

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    /**
     * Creates and deletes the teams that the queries search for.
     */
    private final GeneralTeamService teamService;
    /**
     * Looks up or creates the Team custom field whose id the issue updates write to.
     */
    private final TeamCustomFieldInitializer teamCustomFieldInitializer;
    /**
     * Replaced in every setUp, so issues from one test never sit in the project of the next.
     */
    private Project project;
    /**
     * Boxed Long so tearDown can reset it to null and deleteTeam can skip a team that was never
     * created.
     */
    private Long sharedTeamId;
    private Long privateTeamId;

    @Autowired
    public TeamCustomFieldSearcherTest(GeneralTeamService teamService, TeamCustomFieldInitializer teamCustomFieldInitializer) {
        this.teamService = teamService;
        this.teamCustomFieldInitializer = teamCustomFieldInitializer;
    }

    /**
     * Runs before each test. The project must exist before any test creates issues, and both team
     * ids must be set before a query string is built from them.
     */
    @WiredBefore
    public void setUp() throws Exception {
        WiredTestUtils utils = WIRED_INTEGRATION_TEST_CLASS_RULE.getWiredTestUtils();
        ApplicationUser user = utils.getUserUtils().getAdminUser();
        project = utils.getProjectUtils().createStandardProject(user, "TeamCustomFieldSearcher", "TCFS");
        // The shared and private teams differ only in title and this last flag, so each search is
        // exercised against both kinds of team.
        sharedTeamId = teamService.createTeam(new DefaultTeamDescription("Shared team", Optional.absent(), true));
        privateTeamId = teamService.createTeam(new DefaultTeamDescription("Private team", Optional.absent(), false));
    }

    /**
     * Deletes the project first, then both teams, and clears the ids so a stale id cannot be
     * reused if the next setUp fails partway.
     */
    @WiredAfter
    public void tearDown() throws Exception {
        WiredTestUtils utils = WIRED_INTEGRATION_TEST_CLASS_RULE.getWiredTestUtils();
        ApplicationUser user = utils.getUserUtils().getAdminUser();
        utils.getProjectUtils().deleteProject(user, project);
        deleteTeam(sharedTeamId);
        deleteTeam(privateTeamId);

        sharedTeamId = null;
        privateTeamId = null;
    }

    /**
     * With no team written to any issue, a search by either existing team id must return an empty
     * list.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchingForTeamsNotAssignedToIssues() throws Exception {
        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);
        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(0, sharedTeamIssues.size());
        Assert.assertEquals(0, privateTeamIssues.size());
    }

    /**
     * One issue with the shared team: the equality search must return exactly that issue.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchingForSharedTeamAssignedToIssue() throws Exception {
        Issue issue = createIssue();
        assignTeamToIssue(issue, sharedTeamId);

        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);

        Assert.assertEquals(1, sharedTeamIssues.size());
        Assert.assertEquals(issue, sharedTeamIssues.get(0));
    }

    /**
     * Same check as the shared case, for the private team.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchingForPrivateTeamAssignedToIssue() throws Exception {
        Issue issue = createIssue();
        assignTeamToIssue(issue, privateTeamId);

        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(1, privateTeamIssues.size());
        Assert.assertEquals(issue, privateTeamIssues.get(0));
    }

    /**
     * The comma join gives a list such as "4,5", so the query reads Team IN (4,5); the result is
     * compared as a set because the search order is not fixed.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchWithInClause() throws Exception {
        Issue issue1 = createIssue();
        Issue issue2 = createIssue();
        assignTeamToIssue(issue1, sharedTeamId);
        assignTeamToIssue(issue2, privateTeamId);

        String teamIdsCsv = Joiner.on(',').join(sharedTeamId, privateTeamId);
        List<Issue> issues = performJqlSearch("\"Team\" IN (" + teamIdsCsv + ")");

        assertIssuesAreEqual(Lists.newArrayList(issue1, issue2), issues);
    }

    /**
     * The third issue never gets a team, so it must appear in neither result; each search must
     * also leave out the issue holding the other team.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testNotAllIssuesAreMatched() throws Exception {
        Issue issue1 = createIssue();
        Issue issue2 = createIssue();
        createIssue();

        assignTeamToIssue(issue1, sharedTeamId);
        assignTeamToIssue(issue2, privateTeamId);
        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);
        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(1, sharedTeamIssues.size());
        Assert.assertEquals(issue1, sharedTeamIssues.get(0));
        Assert.assertEquals(1, privateTeamIssues.size());
        Assert.assertEquals(issue2, privateTeamIssues.get(0));
    }

    /**
     * A search for an id that no team has must return no issues rather than fail.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchingForNonExistentTeam() throws Exception {
        List<Issue> issues = performJqlSearch("\"Team\" = " + getNonExistentTeamId());

        Assert.assertEquals(0, issues.size());
    }

    /**
     * The issue keeps the team id it was given, but once the team is deleted, a search for that id
     * must find nothing.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchingForDeletedTeamReturnsNoResult() throws Exception {
        Issue issue = createIssue();
        long deletedTeamId = teamService.createTeam(new DefaultTeamDescription("Deleted team", Optional.absent(), true));
        assignTeamToIssue(issue, deletedTeamId);
        teamService.deleteTeam(deletedTeamId);

        List<Issue> issues = performJqlSearch("\"Team\" = " + deletedTeamId);

        Assert.assertEquals(0, issues.size());
    }

    /**
     * Subtasks of a parent without a team must not match either team.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSubtasksOfParentWithoutTeam() throws Exception {
        Issue issue = createIssue();
        createSubTask(issue);
        createSubTask(issue);

        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);
        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(0, sharedTeamIssues.size());
        Assert.assertEquals(0, privateTeamIssues.size());
    }

    /**
     * Expects 3 shared-team matches: the parent plus both subtasks, even though the subtasks were
     * never updated.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSubtasksInheritParentsTeam() throws Exception {
        Issue issue = createIssue();
        assignTeamToIssue(issue, sharedTeamId);
        Issue subTask1 = createSubTask(issue);
        Issue subTask2 = createSubTask(issue);

        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);
        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(3, sharedTeamIssues.size());
        Assert.assertTrue(sharedTeamIssues.contains(issue));
        Assert.assertTrue(sharedTeamIssues.contains(subTask1));
        Assert.assertTrue(sharedTeamIssues.contains(subTask2));

        Assert.assertEquals(0, privateTeamIssues.size());
    }

    /**
     * The subtasks are created while the parent holds the shared team; after the parent moves to
     * the private team, all 3 issues must follow it and none may remain under the shared team.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSubtasksInheritParentsUpdatedTeam() throws Exception {
        Issue issue = createIssue();
        assignTeamToIssue(issue, sharedTeamId);
        Issue subTask1 = createSubTask(issue);
        Issue subTask2 = createSubTask(issue);
        assignTeamToIssue(issue, privateTeamId);

        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);
        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(0, sharedTeamIssues.size());

        Assert.assertEquals(3, privateTeamIssues.size());
        Assert.assertTrue(privateTeamIssues.contains(issue));
        Assert.assertTrue(privateTeamIssues.contains(subTask1));
        Assert.assertTrue(privateTeamIssues.contains(subTask2));
    }

    /**
     * Clearing the parent's team must also drop both subtasks from every team search.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSubtasksInheritParentsResetTeam() throws Exception {
        Issue issue = createIssue();
        assignTeamToIssue(issue, sharedTeamId);
        createSubTask(issue);
        createSubTask(issue);
        removeTeamAssignment(issue);

        List<Issue> sharedTeamIssues = performJqlSearch("\"Team\" = " + sharedTeamId);
        List<Issue> privateTeamIssues = performJqlSearch("\"Team\" = " + privateTeamId);

        Assert.assertEquals(0, sharedTeamIssues.size());

        Assert.assertEquals(0, privateTeamIssues.size());
    }

    /**
     * Three issues: one per team and one without a team. Each != search expects 2 results, so an
     * issue with an empty field still counts as not being in the given team.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchWithNotEqualsClause() throws Exception {
        Issue sharedTeamIssue = createIssue();
        Issue privateTeamIssue = createIssue();
        Issue notTeamIssue = createIssue();

        assignTeamToIssue(sharedTeamIssue, sharedTeamId);
        assignTeamToIssue(privateTeamIssue, privateTeamId);

        // The project clause keeps issues from outside this project out of the counts.
        String projectFilter = " AND \"Project\" = " + project.getId();

        // Limit the search to issues of the test project
        List<Issue> issuesNotInSharedTeam = performJqlSearch("\"Team\" != " + sharedTeamId + projectFilter);
        List<Issue> issuesNotInPrivateTeam = performJqlSearch("\"Team\" != " + privateTeamId + projectFilter);

        Assert.assertEquals(2, issuesNotInSharedTeam.size());
        Assert.assertEquals(2, issuesNotInPrivateTeam.size());

        Assert.assertTrue(issuesNotInPrivateTeam.contains(sharedTeamIssue));
        Assert.assertTrue(issuesNotInPrivateTeam.contains(notTeamIssue));

        Assert.assertTrue(issuesNotInSharedTeam.contains(privateTeamIssue));
        Assert.assertTrue(issuesNotInSharedTeam.contains(notTeamIssue));
    }

    /**
     * The single-id NOT IN searches behave like != above; excluding both ids leaves only the issue
     * without a team.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchWithNotInClause() throws Exception {
        Issue sharedTeamIssue = createIssue();
        Issue privateTeamIssue = createIssue();
        Issue notTeamIssue = createIssue();

        assignTeamToIssue(sharedTeamIssue, sharedTeamId);
        assignTeamToIssue(privateTeamIssue, privateTeamId);

        String projectFilter = " AND \"Project\" = " + project.getId();

        // Limit the search to issues of the test project
        List<Issue> issuesNotInSharedTeam = performJqlSearch("\"Team\" NOT IN (" + sharedTeamId + ")" + projectFilter);
        List<Issue> issuesNotInPrivateTeam = performJqlSearch("\"Team\" NOT IN (" + privateTeamId + ")" + projectFilter);
        List<Issue> issuesNotInPrivateOrSharedTeam = performJqlSearch("\"Team\" NOT IN (" + privateTeamId + ", " + sharedTeamId + ")" + projectFilter);

        Assert.assertEquals(2, issuesNotInSharedTeam.size());
        Assert.assertEquals(2, issuesNotInPrivateTeam.size());
        Assert.assertEquals(1, issuesNotInPrivateOrSharedTeam.size());

        Assert.assertTrue(issuesNotInPrivateTeam.contains(sharedTeamIssue));
        Assert.assertTrue(issuesNotInPrivateTeam.contains(notTeamIssue));

        Assert.assertTrue(issuesNotInSharedTeam.contains(privateTeamIssue));
        Assert.assertTrue(issuesNotInSharedTeam.contains(notTeamIssue));

        Assert.assertTrue(issuesNotInPrivateOrSharedTeam.contains(notTeamIssue));
    }

    /**
     * Only the issue that never got a team should count as having an empty Team field.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchWithIsEmptyClause() throws Exception {
        Issue sharedTeamIssue = createIssue();
        Issue privateTeamIssue = createIssue();
        Issue notTeamIssue = createIssue();

        assignTeamToIssue(sharedTeamIssue, sharedTeamId);
        assignTeamToIssue(privateTeamIssue, privateTeamId);

        String projectFilter = " AND \"Project\" = " + project.getId();

        List<Issue> issuesWithoutTeams = performJqlSearch("\"Team\" IS EMPTY" + projectFilter);
        Assert.assertEquals(1, issuesWithoutTeams.size());
        Assert.assertTrue(issuesWithoutTeams.contains(notTeamIssue));
    }

    /**
     * The two issues that got a team are the only non-empty ones; the third stays unassigned.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchWithIsNotEmptyClause() throws Exception {
        Issue sharedTeamIssue = createIssue();
        Issue privateTeamIssue = createIssue();
        createIssue();

        assignTeamToIssue(sharedTeamIssue, sharedTeamId);
        assignTeamToIssue(privateTeamIssue, privateTeamId);

        String projectFilter = " AND \"Project\" = " + project.getId();

        List<Issue> issuesWithoutTeams = performJqlSearch("\"Team\" IS NOT EMPTY" + projectFilter);
        Assert.assertEquals(2, issuesWithoutTeams.size());
        Assert.assertTrue(issuesWithoutTeams.contains(sharedTeamIssue));
        Assert.assertTrue(issuesWithoutTeams.contains(privateTeamIssue));
    }

    /**
     * The operand is an issue key, not a team id, under a > comparison. The test expects an empty
     * list; a SearchException would escape through the throws clause and fail the test.
     */
    @Test
    @Login(user = User.ADMIN)
    public void testSearchWithInvalidClause() throws Exception {
        Issue sharedTeamIssue = createIssue();
        Issue privateTeamIssue = createIssue();
        createIssue();

        assignTeamToIssue(sharedTeamIssue, sharedTeamId);
        assignTeamToIssue(privateTeamIssue, privateTeamId);

        String projectFilter = " AND \"Project\" = " + project.getId();

        List<Issue> invalidQueryResult = performJqlSearch("\"Team\" > " + sharedTeamIssue.getKey() + " " + projectFilter);
        Assert.assertEquals(0, invalidQueryResult.size());
    }

    /**
     * Always a TASK in the current test project, created as the admin user.
     */
    private Issue createIssue() throws Exception {
        WiredTestUtils utils = WIRED_INTEGRATION_TEST_CLASS_RULE.getWiredTestUtils();
        ApplicationUser user = utils.getUserUtils().getAdminUser();
        return utils.getIssueUtils().createIssue(project, user, IssueType.TASK);
    }

    /**
     * Creates the subtask in the current project under the parent's id; no team is set on it.
     */
    private Issue createSubTask(Issue parent) throws Exception {
        WiredTestUtils utils = WIRED_INTEGRATION_TEST_CLASS_RULE.getWiredTestUtils();
        ApplicationUser user = utils.getUserUtils().getAdminUser();
        return utils.getIssueUtils().createSubtask(project, user, parent.getId());
    }

    /**
     * The primitive long is boxed here, so this path never clears the field.
     */
    private void assignTeamToIssue(Issue issue, long teamId) throws Exception {
        setTeamOnIssue(issue, teamId);
    }

    /**
     * Passes null, which leads to a null field value in setTeamCustomField.
     */
    private void removeTeamAssignment(Issue issue) throws Exception {
        setTeamOnIssue(issue, null);
    }

    /**
     * Turns the id into the decimal string the field value takes, e.g. 42L to "42"; null stays
     * null.
     */
    private void setTeamOnIssue(Issue issue, Long teamId) throws Exception {
        String teamIdString = teamId != null ? teamId.toString() : null;
        setTeamCustomField(issue, teamIdString);
    }

    /**
     * Runs a normal issue update as the logged-in user, adding the team value for the field id.
     * The locals are final because the anonymous callback reads them.
     */
    private void setTeamCustomField(Issue issue, final String teamId) throws Exception {
        ApplicationUser user = wiredIntegrationTestRule.getLoggedInUser();
        IssueUtils issueUtils = wiredIntegrationTestRule.getWiredTestUtils().getIssueUtils();
        // Guava Optional.get throws if the initializer returns absent, so a missing field stops
        // the test here.
        final CustomField teamCustomField = teamCustomFieldInitializer.getOrCreateTeamCustomField().get();
        IssueInputCallback issueInputCallback = new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                inputParameters.addCustomFieldValue(teamCustomField.getId(), teamId);
            }
        };
        issueUtils.updateIssue(user, issue, issueInputCallback);
    }

    private List<Issue> performJqlSearch(String query) throws SearchException {
        ApplicationUser user = wiredIntegrationTestRule.getLoggedInUser();
        WiredTestUtils utils = WIRED_INTEGRATION_TEST_CLASS_RULE.getWiredTestUtils();
        return utils.getSearchUtils().performJqlSearch(user, query);
    }

    /**
     * Example: with team ids 4 and 5 this returns 10.
     */
    private long getNonExistentTeamId() {
        // Larger than both team ids created in setUp
        return sharedTeamId + privateTeamId + 1;
    }

    /**
     * Converting to hash sets ignores order and duplicates, so [a, b] equals [b, a].
     */
    private void assertIssuesAreEqual(List<Issue> expectedIssues, List<Issue> actualIssues) {
        Assert.assertEquals(Sets.newHashSet(expectedIssues), Sets.newHashSet(actualIssues));
    }

    /**
     * Skips a null id, so tearDown can call this for each team without checking it first.
     */
    private void deleteTeam(Long id) throws Exception {
        if (id != null) {
            teamService.deleteTeam(id);
        }
    }
}
