/*
 * Exercises the Team field's indexer and clause query factory inside a StandInHost backed by an
 * in-memory H2 database with the teams table. Issues are created with an optional team id in their
 * jpo-issue-properties property. buildIndex writes one document per issue through document(),
 * which mimics the host before the indexer runs. find() turns an operator and operand into a
 * Lucene query, runs it and returns the matching issue keys. The first test covers how the indexer
 * fills the team field; the second creates teams, deletes one, and checks each operator's results,
 * including every case that must match nothing.
 */
package com.atlassian.rm.teams.customfields.lucene.team.searcher;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.jql.operand.SimpleJqlOperandResolver;
import com.atlassian.jira.jql.query.ClauseQueryFactory;
import com.atlassian.jira.jql.query.QueryCreationContext;
import com.atlassian.query.clause.TerminalClauseImpl;
import com.atlassian.query.operand.EmptyOperand;
import com.atlassian.query.operand.MultiValueOperand;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;
import com.atlassian.query.operator.Operator;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;
import com.atlassian.rm.common.bridges.lucene.Document;
import com.atlassian.rm.common.bridges.lucene.Field;
import com.atlassian.rm.common.bridges.lucene.IndexReader;
import com.atlassian.rm.common.bridges.lucene.IndexStore;
import com.atlassian.rm.common.bridges.lucene.IndexWriter;
import com.atlassian.rm.common.bridges.lucene.Query33;
import com.atlassian.rm.common.env.StandInHost;
import com.atlassian.rm.common.env.lucene.EnvironmentIndexService;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;
import com.atlassian.rm.teams.customfields.team.spi.TeamCustomFieldLuceneComponentProvider;
import com.google.common.base.Optional;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;

public class TeamCustomFieldSearchTest
{
    /**
     * Must be the name that the clause query factory searches and the indexer writes; document()
     * adds the host's own value under it too.
     */
    private static final String TEAM_FIELD = "ISSUEPROP_jpo-issue-properties$team_id";

    /**
     * Initialised before the rule field, so the host can be given this data source; the last test
     * changes its URL to make team lookups fail.
     */
    private final JdbcDataSource dataSource = h2();

    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges",
            "com.atlassian.rm.common.persistence", "com.atlassian.rm.teams.core", "com.atlassian.rm.teams.customfields").with(dataSource);

    /**
     * Insertion-ordered map from each created issue to the team id in its own property, or null;
     * buildIndex indexes exactly these issues.
     */
    private final Map<Issue, String> ownTeams = new LinkedHashMap<>();
    private TeamCustomFieldLuceneComponentProvider provider;
    private EnvironmentIndexService index;
    private FieldIndexer indexer;
    /**
     * Set by buildIndex, which must run before find().
     */
    private IndexReader reader;

    @Before
    public void setUp()
    {
        provider = host.bean(TeamCustomFieldLuceneComponentProvider.class);
        index = host.bean(EnvironmentIndexService.class);
        indexer = provider.createIndexer(mock(CustomField.class));
    }

    @Test
    public void subTasksAreIndexedWithTheirParentsTeam()
    {
        // The parent carries team 42, while its sub-task P-2 has no team and no indexed value of
        // its own.
        final Issue parent = issue("P-1", null, "42");
        // The sub-task's document holds 42 from its parent, although document() added no team
        // value.
        assertEquals("42", document(issue("P-2", parent, null), null).getValue(TEAM_FIELD));
        // other issues keep what the host indexed for their own property
        assertEquals("7", document(parent, "7").getValue(TEAM_FIELD));
        // A sub-task whose parent has no team ends with no value, even though document() added 7.
        assertNull(document(issue("P-3", issue("P-4", null, null), null), "7").getValue(TEAM_FIELD));
        // the parent's team cannot be read: only logged, the document keeps its value
        assertEquals("7", document(issue("P-5", issue("P-6", null, "not a number"), null), "7").getValue(TEAM_FIELD));
    }

    @Test
    public void clausesFindTheIssuesOfExistingTeams() throws Exception
    {
        final GeneralTeamService teams = host.bean(GeneralTeamService.class);
        final long a = teams.createTeam(new DefaultTeamDescription("A", Optional.absent(), true));
        final long b = teams.createTeam(new DefaultTeamDescription("B", Optional.absent(), false));
        // C is deleted at once, so its id belongs to no existing team but is still stored on C-1.
        final long deleted = teams.createTeam(new DefaultTeamDescription("C", Optional.absent(), true));
        teams.deleteTeam(deleted);
        // A-1 has team a, and its sub-task A-2 gets the same team through the indexer.
        issue("A-2", issue("A-1", null, "" + a), null);
        issue("B-1", null, "" + b);
        issue("C-1", null, "" + deleted);
        // N-1 has no team, so IS EMPTY must find it and the negations must include it.
        issue("N-1", null, null);
        // Built once, after every issue exists, because ownTeams drives it.
        buildIndex();

        // All operators are allowed, so the results below come from the query logic and not from
        // the operator check.
        final ClauseQueryFactory factory = provider.createClauseQueryFactory(new SimpleJqlOperandResolver(), EnumSet.allOf(Operator.class));
        assertEquals(Set.of("A-1", "A-2"), find(factory, Operator.EQUALS, new SingleValueOperand(a)));
        // A text literal holding the id's digits gives the same result as the number.
        assertEquals(Set.of("A-1", "A-2"), find(factory, Operator.EQUALS, new SingleValueOperand("" + a)));
        // N-1 is included, because NOT_EQUALS is built as everything except team a.
        assertEquals(Set.of("B-1", "C-1", "N-1"), find(factory, Operator.NOT_EQUALS, new SingleValueOperand(a)));
        // a deleted team excludes nothing
        assertEquals(Set.of("A-1", "A-2", "C-1", "N-1"), find(factory, Operator.NOT_IN, new MultiValueOperand(b, deleted)));
        assertEquals(Set.of("N-1"), find(factory, Operator.IS, EmptyOperand.EMPTY));
        assertEquals(Set.of("A-1", "A-2", "B-1", "C-1"), find(factory, Operator.IS_NOT, EmptyOperand.EMPTY));

        // The lookup filters out the deleted team's id, so nothing matches although C-1 still
        // carries it.
        assertEquals(Set.of(), find(factory, Operator.EQUALS, new SingleValueOperand(deleted)));
        // Text that is no number voids the clause, even for a negation that would otherwise match
        // most issues.
        assertEquals(Set.of(), find(factory, Operator.NOT_EQUALS, new SingleValueOperand("A-1")));
        // IS accepts only EMPTY.
        assertEquals(Set.of(), find(factory, Operator.IS, new SingleValueOperand(a)));
        // GREATER_THAN is in the allowed set but is handled by no branch.
        assertEquals(Set.of(), find(factory, Operator.GREATER_THAN, new SingleValueOperand(a)));
        final ClauseQueryFactory inOnly = provider.createClauseQueryFactory(new SimpleJqlOperandResolver(), EnumSet.of(Operator.IN));
        // EQUALS is outside this factory's set {IN}, so the clause matches nothing.
        assertEquals(Set.of(), find(inOnly, Operator.EQUALS, new SingleValueOperand(a)));

        // the teams cannot be looked up: the search goes on and finds nothing
        dataSource.setURL("jdbc:h2:unreachable");
        // With the database reachable this would match three issues; a failed lookup gives nothing
        // rather than everything.
        assertEquals(Set.of(), find(factory, Operator.NOT_EQUALS, new SingleValueOperand(a)));
    }

    private static JdbcDataSource h2()
    {
        final JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, and
        // INIT runs schema/teams.sql on each connection.
        dataSource.setURL("jdbc:h2:mem:teamfield;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema/teams.sql'");
        return dataSource;
    }

    private Issue issue(final String key, final Issue parent, final String teamId)
    {
        // Sub-tasks are created with their parent so that the indexer can read the parent's team.
        final Issue issue = parent == null ? host.jira.issueManager.createIssue(key) : host.jira.issueManager.createSubTask(parent, key);
        if (teamId != null)
        {
            // Stores the id as a JSON string, e.g. {"team_id":"42"}; "not a number" is stored as
            // given to make an unreadable parent team.
            host.jira.issuePropertyService.setProperty(null, issue.getId(), "jpo-issue-properties", "{\"team_id\":\"" + teamId + "\"}", true);
        }
        // Null is recorded as well, so issues without a team still get a document.
        ownTeams.put(issue, teamId);
        return issue;
    }

    /**
     * The issue's document as the host writes it: its key and its own team property, then the Team field's indexer.
     */
    private Document document(final Issue issue, final String ownTeam)
    {
        final Document document = index.getDocumentFactory().create();
        // The key is added untokenised so that find() can read it back from each hit.
        document.add(index.getFieldFactory().createTextField("key", issue.getKey(), Field.StandardConfigurations.NOT_ANALYZED));
        if (ownTeam != null)
        {
            // Added before the indexer runs, so the indexer sees the host's value and may change
            // it.
            document.add(index.getFieldFactory().createTextField(TEAM_FIELD, ownTeam, Field.StandardConfigurations.NOT_ANALYZED));
        }
        indexer.addIndex(document, issue);
        return document;
    }

    private void buildIndex() throws Exception
    {
        final IndexStore store = index.getIndexStoreFactory().create();
        final IndexWriter writer = store.openWriter();
        for (final Map.Entry<Issue, String> issue : ownTeams.entrySet())
        {
            writer.addDocument(document(issue.getKey(), issue.getValue()));
        }
        // Closed before the reader opens, so the reader sees every added document.
        writer.close();
        reader = store.openReader();
    }

    private Set<String> find(final ClauseQueryFactory factory, final Operator operator, final Operand operand) throws Exception
    {
        final org.apache.lucene.search.Query query = factory.getQuery(new QueryCreationContext() { },
                new TerminalClauseImpl(operator, operand)).getLuceneQuery();
        // Set equality ignores order, so the TreeSet only sorts the keys, e.g. in assertion
        // messages.
        final Set<String> keys = new TreeSet<>();
        // At most 100 hits are read, more than the issues created here.
        for (final int position : reader.openSearcher().search(new Query33(query), 100))
        {
            keys.add(reader.getDocument(position).getValue("key"));
        }
        return keys;
    }
}
