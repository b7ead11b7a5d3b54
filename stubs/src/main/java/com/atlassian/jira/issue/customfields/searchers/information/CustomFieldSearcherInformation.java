/*
 * Stand-in for Jira's description of a custom field searcher: the field it searches and the indexers that
 * write the field's values into the issue documents.
 */
package com.atlassian.jira.issue.customfields.searchers.information;

import com.atlassian.jira.issue.index.indexers.FieldIndexer;

import java.util.List;

public class CustomFieldSearcherInformation
{
    private final String id;
    private final List<FieldIndexer> relatedIndexers;

    public CustomFieldSearcherInformation(final String id, final List<FieldIndexer> relatedIndexers)
    {
        this.id = id;
        this.relatedIndexers = relatedIndexers;
    }

    public String getId()
    {
        return id;
    }

    public List<FieldIndexer> getRelatedIndexers()
    {
        return relatedIndexers;
    }
}
