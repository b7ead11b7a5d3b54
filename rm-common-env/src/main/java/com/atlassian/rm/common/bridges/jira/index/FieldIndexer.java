package com.atlassian.rm.common.bridges.jira.index;

import com.atlassian.jira.issue.Issue;
import com.atlassian.rm.common.bridges.lucene.Document;

/**
 * Writes a field's values into an issue's index document.
 */
public interface FieldIndexer
{
    String getId();

    /**
     * @return the name of the document field this indexer writes
     */
    String getDocumentFieldId();

    void addIndex(Document doc, Issue issue);

    boolean isFieldVisibleAndInScope(Issue issue);
}
