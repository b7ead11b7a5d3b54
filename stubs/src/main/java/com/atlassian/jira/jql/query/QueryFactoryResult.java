/*
 * Stand-in for Jira's result of a clause query factory: the Lucene query the clause stands for.
 */
package com.atlassian.jira.jql.query;

import org.apache.lucene.search.Query;

public class QueryFactoryResult
{
    private final Query luceneQuery;

    public QueryFactoryResult(final Query luceneQuery)
    {
        this.luceneQuery = luceneQuery;
    }

    public Query getLuceneQuery()
    {
        return luceneQuery;
    }
}
