/*
 * Exercises the teams transfer-ownership service with a source user key that matches no user,
 * checking that it reports zero counts instead of failing. Each test builds fresh
 * TransferOwnershipParameters from the same two keys and calls one service method:
 * getAffectedEntities, update or getNumberOfTasks. The tests share no state apart from the
 * injected service.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.rm.common.core.gdpr.AffectedEntity;
import com.atlassian.rm.common.core.gdpr.TransferOwnershipParameters;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.teams.core.gdpr.TeamManagementTransferOwnershipService;

import java.util.Collection;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TeamManagementTransferOwnershipServiceWiredTest extends WiredTestCase
{
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    private final TeamManagementTransferOwnershipService service;

    @Autowired
    public TeamManagementTransferOwnershipServiceWiredTest(final TeamManagementTransferOwnershipService service)
    {
        this.service = service;
    }

    @Test
    public void testGetAffectedEntitiesWithNoSuchUser()
    {
        final Collection<AffectedEntity> affectedEntities = service.getAffectedEntities(
                new TransferOwnershipParameters("no.such.user", "another.user"));

        Assert.assertNotNull(affectedEntities);
        // A non-empty result is required even for an unknown user, so the service must list the
        // entity kinds it covers, each with its own count.
        Assert.assertFalse(affectedEntities.isEmpty());
        for (AffectedEntity affectedEntity : affectedEntities)
        {
            // The entity's i18n description key is the assertion message, so a failure names the
            // entity kind that reported a non-zero count; every count must be 0 here.
            Assert.assertEquals(affectedEntity.getDescription().getI18nDescriptionKey(), 0L, affectedEntity.getNumberOfOccurrences());
        }
    }

    @Test
    public void testUpdateDoesNotThrowExceptionsWithNoSuchUser() throws Exception
    {
        // Passes as long as update returns without throwing; the stored data is not checked
        // afterwards.
        service.update(new TransferOwnershipParameters("no.such.user", "another.user"));
    }

    @Test
    public void testNumberOfTasksIsNotZero() throws Exception
    {
        // The task count must be at least 1 even when no data belongs to the source user.
        Assert.assertTrue(0 < service.getNumberOfTasks(new TransferOwnershipParameters("no.such.user", "another.user")));
    }
}
