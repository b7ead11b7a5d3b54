/*
 * Indexes a sub-task under its parent issue's team id, which is stored as an issue property, so
 * that searches on the team field also match sub-tasks. Issues that are not sub-tasks get nothing
 * added here. The team id is written under a fixed issue-property document field rather than under
 * the custom field's own id. If the parent has no team, that field is removed. A failed lookup is
 * logged and leaves the document as it was.
 */
package com.atlassian.rm.teams.customfields.lucene.team.searcher;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;
import com.atlassian.rm.common.bridges.lucene.Document;
import com.atlassian.rm.common.bridges.lucene.Field;
import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;
import com.google.common.base.Optional;

public class TeamCustomFieldIndexer implements FieldIndexer
{
    private static final Log LOGGER = Log.with(TeamCustomFieldIndexer.class);

    private final CustomField customField;
    private final Field.Factory fieldFactory;
    private final EnvironmentIssuePropertyService environmentIssuePropertyService;

    public TeamCustomFieldIndexer(CustomField customField,
                                  EnvironmentIssuePropertyService environmentIssuePropertyService,
                                  Field.Factory fieldFactory)
    {
        this.customField = customField;
        this.environmentIssuePropertyService = environmentIssuePropertyService;
        this.fieldFactory = fieldFactory;
    }

    @Override
    public String getId()
    {
        return customField.getId();
    }

    @Override
    public String getDocumentFieldId()
    {
        // Same name that addIndex writes and removes, so searches on this field look up the
        // issue-property field and not a field keyed by the custom field id.
        return "ISSUEPROP_jpo-issue-properties$team_id";
    }

    @Override
    public void addIndex(Document doc, Issue issue)
    {
        // Only sub-tasks take this path.
        if (issue.isSubTask())
        {
            Long parentId = issue.getParentId();

            try
            {
                // The lookup is keyed by the parent's id and skips permission checks, so the index
                // does not depend on which user triggers reindexing.
                Optional<Long> teamId = environmentIssuePropertyService.getWithoutPermissions(parentId, IssueProperty.TEAM_ID);

                if (teamId.isPresent())
                {
                    // NOT_ANALYZED keeps the id as one exact token, for example team 42 becomes
                    // "42", so queries must match the whole string.
                    doc.add(
                            this.fieldFactory.createTextField(
                                    "ISSUEPROP_jpo-issue-properties$team_id",
                                    teamId.get().toString(),
                                    Field.StandardConfigurations.NOT_ANALYZED)
                    );
                }
                else
                {
                    // Clears any value already in the document when the parent has no team.
                    doc.removeField("ISSUEPROP_jpo-issue-properties$team_id");
                }
            }
            catch (EnvironmentServiceException e)
            {
                // Indexing of the issue still continues, but this field is neither added nor
                // removed.
                LOGGER.warn("Error when retrieving team of parent issue", e);
            }
        }
    }

    @Override
    public boolean isFieldVisibleAndInScope(Issue issue)
    {
        // The field is in scope for an issue only when the custom field has a configuration that
        // applies to it.
        return customField.getRelevantConfig(issue) != null;
    }
}
