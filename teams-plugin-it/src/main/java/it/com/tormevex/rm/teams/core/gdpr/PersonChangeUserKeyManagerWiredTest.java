/*
 * Checks that Jira's user key change reaches the teams handler, using the two persons the base
 * class creates. Counting must report one affected person in either direction. Renaming user1Key
 * to user2Key must rewrite user1's person, while user2's person already holds that key.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.bridges.jira.gdpr.UserKeyChangeBridgeProxy;
import com.atlassian.rm.common.envtestutils.annotations.JiraRequirements;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import com.google.common.base.Optional;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PersonChangeUserKeyManagerWiredTest extends PersonBaseManagerWiredTest {
    private static final String HANDLER_KEY = "rm-teams-user-key-change-handler";

    private final UserKeyChangeBridgeProxy userKeyChangeBridgeProxy;

    @Autowired
    public PersonChangeUserKeyManagerWiredTest(final UserKeyChangeBridgeProxy userKeyChangeBridgeProxy,
                                               final PersonPersistence personPersistence) {
        super(personPersistence);
        this.userKeyChangeBridgeProxy = userKeyChangeBridgeProxy;
    }

    @Test
    @JiraRequirements(minVersionInclusive = "8.4")
    public void testGetNumberOfAffectedEntitiesIsCalledByHandler() {
        // setUp links each key to exactly one person, so both argument orders count one.
        Assert.assertEquals(1, userKeyChangeBridgeProxy.get().getNumberOfAffectedEntities(HANDLER_KEY, user1Key, user2Key));
        Assert.assertEquals(1, userKeyChangeBridgeProxy.get().getNumberOfAffectedEntities(HANDLER_KEY, user2Key, user1Key));
    }

    @Test
    @JiraRequirements(minVersionInclusive = "8.4")
    public void testUpdateIsCalledByHandler() throws Exception {
        // Moves references from user1Key to user2Key, after which both persons point at user2Key.
        userKeyChangeBridgeProxy.get().update(HANDLER_KEY, user1Key, user2Key);

        Assert.assertEquals(Optional.of(user2Key), personPersistence.getDeepPerson(user1Id).get().getDescription().getJiraUser());
        Assert.assertEquals(Optional.of(user2Key), personPersistence.getDeepPerson(user2Id).get().getDescription().getJiraUser());
    }
}
