/*
 * Calls the change-user-key service directly with an old key that has no data and an unused new
 * key. It expects a non-empty list of affected entity kinds, each reporting zero occurrences, an
 * update that finishes without error, and a positive task count. The service must describe its
 * work even when neither key matches anything.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.core.gdpr.AffectedEntity;
import com.atlassian.rm.common.core.gdpr.ChangeUserKeyParameters;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.teams.core.gdpr.TeamManagementChangeUserKeyService;

import java.util.Collection;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TeamManagementChangeUserKeyServiceWiredTest extends WiredTestCase {

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    private final TeamManagementChangeUserKeyService service;

    @Autowired
    public TeamManagementChangeUserKeyServiceWiredTest(final TeamManagementChangeUserKeyService service) {
        this.service = service;
    }

    @Test
    public void testGetAffectedEntitiesWithNoSuchUser() {
        Collection<AffectedEntity> affectedEntities = service.getAffectedEntities(new ChangeUserKeyParameters("no.such.user", "JIRAUSER99999"));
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
        // Passes when update throws nothing; neither key is looked up afterwards.
        service.update(new ChangeUserKeyParameters("no.such.user", "JIRAUSER99999"));
    }

    @Test
    public void testNumberOfTasksIsNotZero() throws Exception {
        // The task count must be positive even though neither key has any data.
        Assert.assertTrue(0 < service.getNumberOfTasks(new ChangeUserKeyParameters("no.such.user", "JIRAUSER99999")));
    }
}
