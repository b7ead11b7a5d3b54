/*
 * Calls the anonymize-user service directly with a user key that has no data. It expects a
 * non-empty list of affected entity kinds, each reporting zero occurrences, an update that
 * finishes without error, and a positive task count. So the service must report its entity kinds
 * and tasks even when nothing matches.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.core.gdpr.AffectedEntity;
import com.atlassian.rm.common.core.gdpr.AnonymizeUserParameters;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.teams.core.gdpr.TeamManagementAnonymizeUserService;

import java.util.Collection;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TeamManagementAnonymizeUserServiceWiredTest extends WiredTestCase {

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    private final TeamManagementAnonymizeUserService service;

    @Autowired
    public TeamManagementAnonymizeUserServiceWiredTest(final TeamManagementAnonymizeUserService service) {
        this.service = service;
    }

    @Test
    public void testGetAffectedEntitiesWithNoSuchUser() {
        Collection<AffectedEntity> affectedEntities = service.getAffectedEntities(new AnonymizeUserParameters("no.such.user"));
        Assert.assertNotNull(affectedEntities);
        Assert.assertFalse(affectedEntities.isEmpty());
        for (AffectedEntity affectedEntity : affectedEntities) {
            // The i18n key is passed as the assertion message, so a failure names the entity kind
            // that had a non-zero count.
            Assert.assertEquals(affectedEntity.getDescription().getI18nDescriptionKey(), 0, affectedEntity.getNumberOfOccurrences());
        }
    }

    @Test
    public void testUpdateDoesNotThrowExceptionsWithNoSuchUser() throws Exception {
        // Passes when update throws nothing; no state is checked afterwards.
        service.update(new AnonymizeUserParameters("no.such.user"));
    }

    @Test
    public void testNumberOfTasksIsNotZero() throws Exception {
        Assert.assertTrue(0 < service.getNumberOfTasks(new AnonymizeUserParameters("no.such.user")));
    }
}
