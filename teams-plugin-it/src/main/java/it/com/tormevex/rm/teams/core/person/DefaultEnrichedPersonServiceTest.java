/*
 * Integration test for the enriched person service, where people are created through PersonService
 * from Jira user keys and read back through EnrichedPersonService. setUp and tearDown both delete
 * every stored person, so each test starts with no persons and leaves none behind, and the exact
 * size check depends on this. Tests log in as the non-admin user. The admin and non-admin users
 * come from the method rule's WiredTestUtils.
 */
package it.com.tormevex.rm.teams.core.person;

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
import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.atlassian.rm.teams.api.person.EnrichedPersonService;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonService;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultEnrichedPersonServiceTest extends WiredTestCase
{
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    /**
     * These fields are set once in the constructor and never reassigned.
     */
    private EnrichedPersonService enrichedPersonService;
    private PersonService personService;

    @Autowired
    public DefaultEnrichedPersonServiceTest(final EnrichedPersonService enrichedPersonService,
                                            final PersonService personService)
    {
        this.enrichedPersonService = enrichedPersonService;
        this.personService = personService;
    }

    /**
     * Deletion walks the ids from getAllPersonIds, so persons left by earlier tests are gone
     * before any result is counted.
     */
    @WiredBefore
    public void setUp() throws TeamManagementException
    {
        //delete all persons before
        for (final Long personId : enrichedPersonService.getAllPersonIds())
        {
            enrichedPersonService.deletePerson(personId);
        }
    }

    /**
     * Runs the same cleanup so the persons this class inserts are not left for later tests.
     */
    @WiredAfter
    public void tearDown() throws TeamManagementException
    {
        //delete all persons after
        for (final Long personId : enrichedPersonService.getAllPersonIds())
        {
            enrichedPersonService.deletePerson(personId);
        }
    }

    @Test
    @Login (user = User.NON_ADMIN)
    public void testGetEnrichedPeople() throws Exception
    {
        // The person set is built from these two keys; if the keys are distinct, the set has two
        // entries and two persons are expected.
        final ApplicationUser applicationUserA = getNonAdminUser();
        final ApplicationUser applicationUserB = getAdminUser();
        //inserting these users will add a person into the db table
        personService.insertJiraUserIds(Sets.newHashSet(applicationUserA.getKey(), applicationUserB.getKey()));

        //this should then return the previously inserted persons
        final ImmutableMap<Long, Person<JiraUser, GeneralPersonDescription<JiraUser>>> people = enrichedPersonService.getAllPersons();

        // Exactly 2 holds only because setUp emptied the store, leaving one person per inserted
        // key.
        Assert.assertEquals(2L, people.size());
        // Looks for a person whose description holds a Jira user with user A's key; the isPresent
        // check keeps get() from being called on an empty optional for persons with no Jira user.
        Assert.assertTrue(Iterables.tryFind(people.values(), new Predicate<Person<JiraUser, GeneralPersonDescription<JiraUser>>>()
        {
            @Override
            public boolean apply(final Person<JiraUser, GeneralPersonDescription<JiraUser>> input)
            {
                return input.getDescription().getJiraUser().isPresent()
                        && input.getDescription().getJiraUser().get().getJiraUserId().equals(applicationUserA.getKey());
            }
        }).isPresent());
        // Same lookup for user B, so both inserted keys must map to a person whatever the order of
        // the map.
        Assert.assertTrue(Iterables.tryFind(people.values(), new Predicate<Person<JiraUser, GeneralPersonDescription<JiraUser>>>()
        {
            @Override
            public boolean apply(final Person<JiraUser, GeneralPersonDescription<JiraUser>> input)
            {
                return input.getDescription().getJiraUser().isPresent()
                        && input.getDescription().getJiraUser().get().getJiraUserId().equals(applicationUserB.getKey());
            }
        }).isPresent());
        
    }

    @Test
    @Login (user = User.NON_ADMIN)
    public void testGetEnrichedPeopleByIdsEmptySet() throws Exception
    {
        // An empty id set must give an empty result rather than an error.
        Assert.assertTrue(enrichedPersonService.getPersons(Sets.<Long>newHashSet()).isEmpty());
    }

    /**
     * Both helpers fetch the user from the method rule's WiredTestUtils on each call instead of
     * caching it.
     */
    private ApplicationUser getNonAdminUser()
    {
        final WiredTestUtils utils = wiredIntegrationTestRule.getWiredTestUtils();
        return utils.getUserUtils().getNonAdminUser();
    }
    /**
     * Returns the admin user, which gives testGetEnrichedPeople a second user key besides the
     * non-admin one.
     */
    private ApplicationUser getAdminUser()
    {
        final WiredTestUtils utils = wiredIntegrationTestRule.getWiredTestUtils();
        return utils.getUserUtils().getAdminUser();
    }
}
