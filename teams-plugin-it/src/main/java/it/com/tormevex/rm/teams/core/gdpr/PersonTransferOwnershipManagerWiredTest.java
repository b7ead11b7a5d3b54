/*
 * Checks the teams ownership-transfer handler through the bridge proxy. It must report zero
 * affected entities in either direction between the two base-class users, and its update must
 * finish without throwing. Unlike the other person handlers, these tests carry no Jira version
 * requirement.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.bridges.jira.gdpr.OwnershipTransferBridgeProxy;
import com.atlassian.rm.teams.core.person.PersonPersistence;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PersonTransferOwnershipManagerWiredTest extends PersonBaseManagerWiredTest {
    private static final String HANDLER_KEY = "rm-teams-ownership-transfer-handler";

    private final OwnershipTransferBridgeProxy ownershipTransferBridgeProxy;

    @Autowired
    public PersonTransferOwnershipManagerWiredTest(final OwnershipTransferBridgeProxy ownershipTransferBridgeProxy,
                                                   final PersonPersistence personPersistence) {
        super(personPersistence);
        this.ownershipTransferBridgeProxy = ownershipTransferBridgeProxy;
    }

    @Test
    public void testGetNumberOfAffectedEntitiesIsCalledByHandler() {
        Assert.assertEquals(0, ownershipTransferBridgeProxy.get().getNumberOfAffectedEntities(HANDLER_KEY, user1Key, user2Key));
        Assert.assertEquals(0, ownershipTransferBridgeProxy.get().getNumberOfAffectedEntities(HANDLER_KEY, user2Key, user1Key));
    }

    @Test
    public void testUpdateIsCalledByHandler() throws Exception {
        // No assertions follow: the test passes as long as update throws nothing.
        ownershipTransferBridgeProxy.get().update(HANDLER_KEY, user1Key, user2Key);
    }
}
