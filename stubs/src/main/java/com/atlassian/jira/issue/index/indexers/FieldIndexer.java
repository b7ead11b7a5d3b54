/*
 * Stand-in for Jira's indexer of a field: writes the field's values into an issue's Lucene document.
 */
package com.atlassian.jira.issue.index.indexers;

import com.atlassian.jira.issue.Issue;

import org.apache.lucene.document.Document;

public interface FieldIndexer
{
    String getId();

    void addIndex(Document doc, Issue issue);
}
