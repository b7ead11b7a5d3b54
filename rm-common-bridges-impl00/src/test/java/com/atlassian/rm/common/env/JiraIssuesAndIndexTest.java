/*
 * Tests the issue property, index and Lucene index services against the in-memory Jira host. Issue
 * properties are checked both through the service and as the raw JSON stored under one property
 * key, which shows how each property maps to a field of a single JSON object. The index tests
 * write and search a small Lucene index, and search the issue index after its sub-tasks are
 * reindexed.
 */
package com.atlassian.rm.common.env;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.rm.common.bridges.lucene.Document;
import com.atlassian.rm.common.bridges.lucene.Field;
import com.atlassian.rm.common.bridges.lucene.IndexSearcher;
import com.atlassian.rm.common.bridges.lucene.IndexStore;
import com.atlassian.rm.common.bridges.lucene.IndexWriter;
import com.atlassian.rm.common.env.issues.CollectionIssueProperty;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;
import com.atlassian.rm.common.env.lucene.EnvironmentIndexService;
import com.atlassian.rm.common.env.lucene.EnvironmentLuceneIndexService;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

public class JiraIssuesAndIndexTest
{
    /**
     * All issue properties of the service share this one key; storedJson reads it directly to
     * check the raw stored form.
     */
    private static final String PROPERTY_KEY = "jpo-issue-properties";

    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges");

    private Issue issue;
    private EnvironmentIssuePropertyService properties;

    @Before
    public void setUp()
    {
        // Each test starts from a new issue P-1 and the property service bean; a user is logged in
        // only where a test does so.
        issue = host.jira.issueManager.createIssue("P-1");
        properties = host.bean(EnvironmentIssuePropertyService.class);
    }

    @Test
    public void issuePropertiesAreKeptAsFieldsOfOneJsonObject() throws Exception
    {
        // Logging in lets the permission-checked reads and writes go through; the next test shows
        // a plain write refused without a login.
        host.login(host.addUser("alice", true));
        final long id = issue.getId();
        assertFalse(properties.get(id, IssueProperty.TEAM_ID).isPresent());

        properties.set(id, 42L, IssueProperty.TEAM_ID);
        properties.add(id, 7L, CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        // Adding 7 and then 8 builds a set. The stored JSON keeps it as one comma-separated
        // string, which is compared as a set so the order of the ids does not matter.
        properties.add(id, 8L, CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        assertEquals(Optional.of(42L), properties.get(id, IssueProperty.TEAM_ID));
        assertEquals(Set.of(7L, 8L), properties.get(id, CollectionIssueProperty.EXCLUDE_FROM_PLAN));
        final JSONObject stored = new JSONObject(storedJson(id));
        // Values are stored as strings: the team id 42 appears as "42" under team_id.
        assertEquals("42", stored.getString("team_id"));
        assertEquals(Set.of("7", "8"), Set.of(stored.getString("exclude_from_plan").split(",")));

        properties.remove(id, 7L, CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        assertEquals(Set.of(8L), properties.get(id, CollectionIssueProperty.EXCLUDE_FROM_PLAN));
        // Setting a collection replaces the whole set, and duplicates collapse: 1, 2, 2 reads back
        // as the set of 1 and 2.
        properties.set(id, List.of(1L, 2L, 2L), CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        assertEquals(Set.of(1L, 2L), properties.get(id, CollectionIssueProperty.EXCLUDE_FROM_PLAN));
        properties.set(id, List.of(), CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        properties.remove(id, IssueProperty.TEAM_ID);
        // An empty collection and a removed property both drop their fields. Once both are gone,
        // the property holds the empty object {} and is not deleted.
        assertEquals("{}", storedJson(id));
    }

    @Test
    public void brokenJsonReadsAsEmptyAndExcludeFromPlanWritesWithoutPermissionChecks() throws Exception
    {
        final long id = issue.getId();
        // Unparsable JSON is written past the service, with permissions skipped, so the read below
        // shows it treated as if nothing were stored.
        host.jira.issuePropertyService.setProperty(null, id, PROPERTY_KEY, "{broken", true);
        assertEquals(Optional.absent(), properties.getWithoutPermissions(id, IssueProperty.TEAM_ID));

        // anonymous: a plain write is refused, an excluded-from-plan write is not (its read still is)
        assertThrows(SecurityException.class, () -> properties.set(id, 1L, IssueProperty.TEAM_ID));
        properties.add(id, 3L, CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        // The broken JSON is replaced by a fresh object, so only the new field is stored.
        assertEquals("{\"exclude_from_plan\":\"3\"}", storedJson(id));
        assertEquals(Set.of(), properties.get(id, CollectionIssueProperty.EXCLUDE_FROM_PLAN));

        // that write reads the stored object without checks too, so its other fields are kept
        host.jira.issuePropertyService.setProperty(null, id, PROPERTY_KEY, "{\"team_id\":\"5\"}", true);
        properties.add(id, 4L, CollectionIssueProperty.EXCLUDE_FROM_PLAN);
        assertEquals(Optional.of(5L), properties.getWithoutPermissions(id, IssueProperty.TEAM_ID));
    }

    @Test
    public void indexServiceHandsOutWorkingLuceneClasses() throws Exception
    {
        final EnvironmentIndexService index = host.bean(EnvironmentIndexService.class);
        // The store comes from the factory holding the shared StandardAnalyzer. The field below is
        // NOT_ANALYZED, so its value is indexed as the single term item.
        final IndexStore store = index.getIndexStoreFactory().create();
        final IndexWriter writer = store.openWriter();
        final Document document = index.getDocumentFactory().create();
        document.add(index.getFieldFactory().createTextField("name", "item", Field.StandardConfigurations.NOT_ANALYZED));
        writer.addDocument(document);
        // The writer is closed before the reader opens, which commits the added document so the
        // search can see it.
        writer.close();

        final IndexSearcher searcher = store.openReader().openSearcher();
        // The term query name:item matches the one document written above.
        assertEquals(1, searcher.totalHits(index.getQueryFactory().createTermQuery("name", "item"), 10));
    }

    @Test
    public void luceneIndexServiceReindexesSubTasksAndRequestsReindexing() throws Exception
    {
        final Issue subTask = host.jira.issueManager.createSubTask(issue, "P-2");
        // P-1 now has two sub-tasks, P-2 and P-3.
        host.jira.issueManager.createSubTask(issue, "P-3");
        final EnvironmentLuceneIndexService luceneIndex = host.bean(EnvironmentLuceneIndexService.class);

        luceneIndex.indexSubTasksOfIssue(issue.getId());
        final IndexSearcher searcher = luceneIndex.openIssueIndexReader().openSearcher();
        final EnvironmentIndexService index = host.bean(EnvironmentIndexService.class);
        // Only the sub-tasks land in the issue index: match-all finds 2, the sub-task's id finds
        // 1, and the parent's id finds 0.
        assertEquals(2, searcher.totalHits(index.getQueryFactory().createMatchAllQuery(), 10));
        // issue_id is queried with the id as a decimal string, because createTermQuery takes a
        // string value.
        assertEquals(1, searcher.totalHits(index.getQueryFactory().createTermQuery("issue_id", subTask.getId().toString()), 10));
        assertEquals(0, searcher.totalHits(index.getQueryFactory().createTermQuery("issue_id", issue.getId().toString()), 10));

        // The message is only recorded; the assertion reads it back as the manager's only entry.
        luceneIndex.requestDelayedReindexing("Team field changed");
        assertEquals(List.of("Team field changed"), host.jira.reindexMessageManager.getMessages());
    }

    private String storedJson(final long id)
    {
        // Reads the raw stored string with a null user and permission checks skipped, so it works
        // whether or not the test has logged in.
        return host.jira.issuePropertyService.getProperty(null, id, PROPERTY_KEY, true);
    }
}
