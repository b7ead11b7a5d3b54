/*
 * Shared fixture for the person GDPR wired tests. Before each test it creates two person records,
 * linked to the environment's non-admin and admin users, and stores their keys and ids in
 * protected fields for subclasses. After each test it deletes those records. Subclasses pass in
 * PersonPersistence through the constructor.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.common.envtestutils.annotations.WiredAfter;
import com.atlassian.rm.common.envtestutils.annotations.WiredBefore;
import com.atlassian.rm.teams.api.person.data.DefaultPersonDescriptionBuilder;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import com.google.common.base.Optional;

import org.junit.ClassRule;
import org.junit.Rule;

public abstract class PersonBaseManagerWiredTest extends WiredTestCase {
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    protected String user1Key;
    protected String user2Key;
    protected Long user1Id;
    protected Long user2Id;
    protected final PersonPersistence personPersistence;

    public PersonBaseManagerWiredTest(final PersonPersistence personPersistence) {
        this.personPersistence = personPersistence;
    }

    @WiredBefore
    public void setUp() throws Exception {
        // user1 maps to the non-admin user and user2 to the admin user.
        user1Key = wiredIntegrationTestRule.getWiredTestUtils().getUserUtils().getNonAdminUser().getKey();
        user2Key = wiredIntegrationTestRule.getWiredTestUtils().getUserUtils().getAdminUser().getKey();
        // insertJiraUser returns the new person id, which is kept so tearDown deletes exactly
        // these rows.
        user1Id = personPersistence.insertJiraUser(DefaultPersonDescriptionBuilder.builder().setJiraUser(Optional.of(user1Key)).build());
        user2Id = personPersistence.insertJiraUser(DefaultPersonDescriptionBuilder.builder().setJiraUser(Optional.of(user2Key)).build());
    }

    @WiredAfter
    public void tearDown() throws Exception {
        // An id stays null if setUp failed before its insert, so only rows that were created get
        // deleted.
        if (user1Id != null) {
            personPersistence.delete(user1Id);
        }
        if (user2Id != null) {
            personPersistence.delete(user2Id);
        }
    }
}
