/*
 * Builds the host's searcher information for a custom field so that the host's indexing of each
 * issue is routed to a bridge FieldIndexer. createSearcherInformation wraps the given indexer in
 * HostFieldIndexer. That wrapper reports the bridge indexer's id as its own, and on each addIndex
 * call it wraps the host's Lucene Document in Document33 before passing it on with the issue. The
 * wrapper keeps no state beyond the indexer it was given.
 */
package com.atlassian.rm.common.bridges.jira.impl00.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.searchers.information.CustomFieldSearcherInformation;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.index.FieldIndexer;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridge;
import com.atlassian.rm.common.bridges.lucene.Document33;

import java.util.List;

import org.apache.lucene.document.Document;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.impl00.issue.fields.CustomFieldHelperBridge00")
@SupportedVersions(all = true)
class CustomFieldHelperBridge00 implements CustomFieldHelperBridge
{
    @Override
    public CustomFieldSearcherInformation createSearcherInformation(final CustomField field, final FieldIndexer indexer)
    {
        // The searcher information is keyed by the field's id and lists exactly one related
        // indexer.
        return new CustomFieldSearcherInformation(field.getId(), List.of(new HostFieldIndexer(indexer)));
    }

    /**
     * Hands each issue document the host indexes to the bridge indexer, as a Lucene 3.3 document.
     */
    private static class HostFieldIndexer implements com.atlassian.jira.issue.index.indexers.FieldIndexer
    {
        private final FieldIndexer indexer;

        HostFieldIndexer(final FieldIndexer indexer)
        {
            this.indexer = indexer;
        }

        @Override
        public String getId()
        {
            // The host sees the bridge indexer's id, so both ids must agree for the field to
            // resolve.
            return indexer.getId();
        }

        @Override
        public void addIndex(final Document doc, final Issue issue)
        {
            indexer.addIndex(new Document33(doc), issue);
        }
    }
}
