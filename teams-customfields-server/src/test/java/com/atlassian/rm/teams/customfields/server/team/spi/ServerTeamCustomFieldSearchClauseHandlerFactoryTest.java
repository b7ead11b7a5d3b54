/*
 * Tests the team custom field's search factory on a host rule backed by an in-memory H2 database.
 * One test checks that the clause handler returned by create keeps the exact parts it was given
 * and uses the team clause query factory. The other test builds searcher information for a field
 * and indexes a sub-task with it. It checks that the sub-task's document receives the team id
 * stored on its parent.
 */
package com.atlassian.rm.teams.customfields.server.team.spi;

import com.atlassian.jira.JiraDataType;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.searchers.CustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.information.CustomFieldSearcherInformation;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.jql.context.ClauseContextFactory;
import com.atlassian.jira.jql.operand.SimpleJqlOperandResolver;
import com.atlassian.jira.jql.validator.ClauseValidator;
import com.atlassian.jira.jql.values.ClauseValuesGenerator;
import com.atlassian.query.operator.Operator;
import com.atlassian.rm.common.env.StandInHost;
import com.atlassian.rm.teams.customfields.lucene.team.searcher.TeamCustomFieldClauseQueryFactory;
import com.atlassian.rm.teams.customfields.team.spi.TeamCustomFieldSearchClauseHandlerFactory;

import java.util.EnumSet;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class ServerTeamCustomFieldSearchClauseHandlerFactoryTest
{
    /**
     * The host rule is given these packages and the H2 data source from h2(), and host.bean looks
     * the factory up from it.
     */
    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges",
            "com.atlassian.rm.common.persistence", "com.atlassian.rm.teams.core", "com.atlassian.rm.teams.customfields").with(h2());

    @Test
    public void handlerCarriesTheTeamQueryFactoryAndTheGivenParts()
    {
        final ClauseValidator validator = mock(ClauseValidator.class);
        final ClauseContextFactory contextFactory = mock(ClauseContextFactory.class);
        final ClauseValuesGenerator valuesGenerator = mock(ClauseValuesGenerator.class);
        final JiraDataType dataType = mock(JiraDataType.class);
        // assertSame below needs this very set instance back, so an equal copy would fail.
        final Set<Operator> operators = EnumSet.of(Operator.EQUALS, Operator.IN);

        final CustomFieldSearcherClauseHandler handler = host.bean(TeamCustomFieldSearchClauseHandlerFactory.class)
                .create(new SimpleJqlOperandResolver(), validator, contextFactory, valuesGenerator, operators, dataType);
        assertTrue(handler.getClauseQueryFactory() instanceof TeamCustomFieldClauseQueryFactory);
        assertSame(operators, handler.getSupportedOperators());
        assertSame(validator, handler.getClauseValidator());
        assertSame(contextFactory, handler.getClauseContextFactory());
        assertSame(valuesGenerator, handler.getClauseValuesGenerator());
        assertSame(dataType, handler.getDataType());
    }

    @Test
    public void searcherInformationIndexesSubTasksWithTheirParentsTeam()
    {
        final CustomField field = mock(CustomField.class);
        // The searcher information and its indexer must both report this id.
        when(field.getId()).thenReturn("customfield_10100");
        final Issue parent = host.jira.issueManager.createIssue("P-1");
        // Team 42 is stored on the parent only, under the jpo-issue-properties key, and the
        // sub-task gets no property of its own.
        host.jira.issuePropertyService.setProperty(null, parent.getId(), "jpo-issue-properties", "{\"team_id\":\"42\"}", true);

        final CustomFieldSearcherInformation information = host.bean(TeamCustomFieldSearchClauseHandlerFactory.class)
                .createSearcherInformation(field);
        assertEquals("customfield_10100", information.getId());
        // Exactly one related indexer is expected, and it must carry the field id.
        assertEquals(1, information.getRelatedIndexers().size());
        final FieldIndexer indexer = information.getRelatedIndexers().get(0);
        assertEquals("customfield_10100", indexer.getId());
        final Document document = new Document();
        // Indexing sub-task P-2 must write the parent's team id 42 under a field name built from
        // the property key and the team_id path.
        indexer.addIndex(document, host.jira.issueManager.createSubTask(parent, "P-2"));
        assertEquals("42", document.get("ISSUEPROP_jpo-issue-properties$team_id"));
    }

    private static JdbcDataSource h2()
    {
        final JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection
        // closes. INIT runs the teams.sql schema from the classpath whenever a connection opens.
        dataSource.setURL("jdbc:h2:mem:teamfield;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema/teams.sql'");
        return dataSource;
    }
}
