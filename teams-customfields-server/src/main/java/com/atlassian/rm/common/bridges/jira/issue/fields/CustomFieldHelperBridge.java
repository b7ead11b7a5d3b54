package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.jira.issue.customfields.searchers.information.CustomFieldSearcherInformation;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;

public interface CustomFieldHelperBridge
{
    /**
     * @return the host's searcher information for the field, whose values are indexed by the given indexer
     */
    CustomFieldSearcherInformation createSearcherInformation(CustomField field, FieldIndexer indexer);
}
