/*
 * Checks that Jira's user anonymization reaches the teams handler, using the two persons the base
 * class links to the non-admin and admin users. The handler is called by key through the bridge
 * proxy. Counting must report one affected entity per user. Anonymizing user1 must blank that
 * person's fields and leave user2's person unchanged.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.bridges.jira.gdpr.UserAnonymizationBridgeProxy;
import com.atlassian.rm.common.envtestutils.annotations.JiraRequirements;
import com.atlassian.rm.teams.api.person.FullPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import com.google.common.base.Optional;

import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PersonAnonymizeUserManagerWiredTest extends PersonBaseManagerWiredTest {
    /**
     * Identifies which anonymization handler the bridge proxy invokes.
     */
    private static final String HANDLER_KEY = "rm-teams-user-anonymization-handler";

    private final UserAnonymizationBridgeProxy userAnonymizationBridgeProxy;

    @Autowired
    public PersonAnonymizeUserManagerWiredTest(final UserAnonymizationBridgeProxy userAnonymizationBridgeProxy,
                                               final PersonPersistence personPersistence) {
        super(personPersistence);
        this.userAnonymizationBridgeProxy = userAnonymizationBridgeProxy;
    }

    /**
     * The JiraRequirements annotation limits this test to Jira 8.4 and later.
     */
    @Test
    @JiraRequirements(minVersionInclusive = "8.4")
    public void testGetNumberOfAffectedEntitiesIsCalledByHandler() {
        // setUp links each user key to exactly one person, hence a count of one for each.
        Assert.assertEquals(1, userAnonymizationBridgeProxy.get().getNumberOfAffectedEntities(HANDLER_KEY, user1Key));
        Assert.assertEquals(1, userAnonymizationBridgeProxy.get().getNumberOfAffectedEntities(HANDLER_KEY, user2Key));
    }

    @Test
    @JiraRequirements(minVersionInclusive = "8.4")
    public void testUpdateIsCalledByHandler() throws Exception {
        userAnonymizationBridgeProxy.get().update(HANDLER_KEY, user1Key);

        // Reads the person back from persistence after the update to see what the handler actually
        // stored.
        Optional<Person<String, FullPersonDescription<String>>> person = personPersistence.getDeepPerson(user1Id);
        Assert.assertTrue(person.isPresent());
        // Jira user and title become the literal anonymized, the avatar becomes absent, and the
        // absence and ability lists become empty.
        Assert.assertEquals(Optional.of("anonymized"), person.get().getDescription().getJiraUser());
        Assert.assertEquals(Optional.of("anonymized"), person.get().getDescription().getTitle());
        Assert.assertEquals(Optional.absent(), person.get().getDescription().getAvatarUrl());
        Assert.assertEquals(Collections.emptyList(), person.get().getDescription().getAbsences());
        Assert.assertEquals(Collections.emptyList(), person.get().getDescription().getAbilities());
        // Confirms the update touched only user1's person: user2's person still holds user2Key.
        Assert.assertEquals(Optional.of(user2Key), personPersistence.getDeepPerson(user2Id).get().getDescription().getJiraUser());
    }

}
