/*
 * Integration test checking that a team read back through the enriched team service carries its
 * member's Jira user details. Spring injects the three services through the constructor, and the
 * two JUnit rules wire the test environment. The test runs its helpers in a fixed order:
 * createTeam makes a team, getUser takes the non-admin user from the rule's utilities, and
 * addResource finds that user's person record and adds it to the team. getDeepTeam then loads the
 * team, and the test asserts that it has one resource whose person links to the same Jira user
 * key.
 */
package it.com.tormevex.rm.teams.core.team;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.envtestutils.User;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.common.envtestutils.WiredTestUtils;
import com.atlassian.rm.common.envtestutils.annotations.Login;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.atlassian.rm.teams.api.person.FindResponse;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.resource.GeneralResourceDescription;
import com.atlassian.rm.teams.api.resource.ResourceService;
import com.atlassian.rm.teams.api.resource.data.DefaultFullResourceDescriptionBuilder;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;
import com.atlassian.rm.teams.core.person.UnifiedPersonService;
import com.atlassian.rm.teams.core.team.GeneralEnrichedTeamService;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings ({"checkstyle:linelength", "unused"})
public class DefaultEnrichedTeamServiceTest extends WiredTestCase
{
    // Per-test rule; getUser reads the wired test utilities from it, so it must be a public
    // instance field for JUnit to apply it.
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    // JUnit applies this rule once around the whole class, while the method rule above wraps each
    // test.
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    private GeneralEnrichedTeamService enrichedTeamService;
    private ResourceService resourceService;
    private UnifiedPersonService unifiedPersonService;

    // Spring autowires the three services into this constructor; none of them is replaced
    // afterwards.
    @Autowired
    public DefaultEnrichedTeamServiceTest(GeneralEnrichedTeamService enrichedTeamService, ResourceService resourceService, UnifiedPersonService unifiedPersonService)
    {
        this.enrichedTeamService = enrichedTeamService;
        this.resourceService = resourceService;
        this.unifiedPersonService = unifiedPersonService;
    }

    @Test
    @Login (user = User.NON_ADMIN)
    public void testRetrievalOfEnrichedJiraPerson() throws Exception
    {
        // The team id is needed before a resource can be added, so the team is created first.
        final long teamId = createTeam();
        final ApplicationUser applicationUser = getUser();
        addResource(teamId, applicationUser);

        Optional<DeepTeam<JiraUser, GeneralResourceDescription, GeneralPersonDescription<JiraUser>>> team =
                enrichedTeamService.getDeepTeam(teamId);

        Assert.assertTrue(team.isPresent());

        final List<DeepResource<JiraUser, GeneralResourceDescription, GeneralPersonDescription<JiraUser>>> resources = team.get().getResources();
        // A freshly created team with one added person should come back with exactly one resource.
        Assert.assertEquals(1L, resources.size());

        final Person<JiraUser, GeneralPersonDescription<JiraUser>> person = resources.get(0).getPerson();
        Assert.assertTrue(person.getDescription().getJiraUser().isPresent());

        final JiraUser jiraUser = person.getDescription().getJiraUser().get();
        // The check uses the user key rather than the username, matching the key-based filter in
        // addResource.
        Assert.assertEquals(jiraUser.getJiraUserId(), applicationUser.getKey());
    }

    private ApplicationUser getUser()
    {
        final WiredTestUtils utils = wiredIntegrationTestRule.getWiredTestUtils();
        return utils.getUserUtils().getNonAdminUser();
    }

    private void addResource(long teamId, ApplicationUser applicationUser) throws Exception
    {
        // The search is by username and can return persons that are not this Jira user, so the
        // stream below keeps only the one whose Jira user id equals the user's key; if none
        // matches, get() throws NoSuchElementException and the test fails.
        FindResponse<Person<JiraUser, GeneralPersonDescription<JiraUser>>> persons =
                unifiedPersonService.find(new FindPersonsRequest(Optional.of(applicationUser.getUsername()), Collections.emptySet(), 1));

        // Find the correct result
        final Person<JiraUser, GeneralPersonDescription<JiraUser>> person = persons.getResults().stream()
                .filter(input -> (input.getDescription().getJiraUser().isPresent())
                        && input.getDescription().getJiraUser().get().getJiraUserId().equals(applicationUser.getKey()))
                .findFirst()
                .get();

        // The resource is linked by the person's own id, not the Jira key, and uses a description
        // built with the builder's defaults.
        resourceService.addResource(teamId, person.getId(), DefaultFullResourceDescriptionBuilder.builder().build());
    }

    private long createTeam() throws Exception
    {
        final TeamDescription teamDescription = new DefaultTeamDescription("Awesomesauce Team", Optional.of("doge.png"), true);
        return enrichedTeamService.createTeam(teamDescription);
    }
}
