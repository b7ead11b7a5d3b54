/*
 * Runs inside Jira as a wired integration test and checks that the PERSON affected-entity
 * description resolves to the English text Person through Jira's I18nHelper. The class and method
 * rules set up the wired environment, and the helper arrives through constructor injection.
 */
package it.com.tormevex.rm.teams.core.gdpr;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.rm.common.core.gdpr.AffectedEntityDescription;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestClassRule;
import com.atlassian.rm.common.envtestutils.WiredIntegrationTestMethodRule;
import com.atlassian.rm.common.envtestutils.WiredTestCase;
import com.atlassian.rm.common.envtestutils.WiredTestRuleFactory;
import com.atlassian.rm.teams.core.gdpr.AffectedEntityDescriptions;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AffectedEntityDescriptionsWiredTest extends WiredTestCase {

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    private I18nHelper i18nHelper;

    @Autowired
    public AffectedEntityDescriptionsWiredTest(final I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Test
    public void testI18nDescriptions() {
        Assert.assertEquals("Person", getI18nDescription(AffectedEntityDescriptions.PERSON));
    }

    /**
     * Resolves the description's i18n key with the injected helper, so the test covers both the
     * key and its resource bundle entry.
     */
    private String getI18nDescription(final AffectedEntityDescription description) {
        return i18nHelper.getText(description.getI18nDescriptionKey());
    }
}
