/*
 * Serves as the source of the Lucene 3.3 wrapper types behind IndexServiceBridge. Each getter
 * returns a new 33 factory, builder, field cache or parser. One StandardAnalyzer built for
 * LUCENE_33 is shared by the index store factory and every query parser. Range queries go through
 * a fresh Query33.Factory, and createQueryFactoryResult unwraps a Query33 into the Lucene query
 * that Jira's QueryFactoryResult holds.
 */
package com.atlassian.rm.common.bridges.jira.impl00.index;

import com.atlassian.jira.jql.query.QueryFactoryResult;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.index.IndexServiceBridge;
import com.atlassian.rm.common.bridges.lucene.Document;
import com.atlassian.rm.common.bridges.lucene.Document33;
import com.atlassian.rm.common.bridges.lucene.Field;
import com.atlassian.rm.common.bridges.lucene.Field33;
import com.atlassian.rm.common.bridges.lucene.FieldCache;
import com.atlassian.rm.common.bridges.lucene.FieldCache33;
import com.atlassian.rm.common.bridges.lucene.IndexReader;
import com.atlassian.rm.common.bridges.lucene.IndexStore;
import com.atlassian.rm.common.bridges.lucene.IndexStore33;
import com.atlassian.rm.common.bridges.lucene.MultiIndexReader;
import com.atlassian.rm.common.bridges.lucene.MultiIndexReader33;
import com.atlassian.rm.common.bridges.lucene.NumberValueConverter;
import com.atlassian.rm.common.bridges.lucene.NumberValueConverter33;
import com.atlassian.rm.common.bridges.lucene.Query;
import com.atlassian.rm.common.bridges.lucene.Query33;
import com.atlassian.rm.common.bridges.lucene.QueryParser;
import com.atlassian.rm.common.bridges.lucene.QueryParser33;

import java.util.Collection;

import javax.annotation.Nullable;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.util.Version;
import org.springframework.stereotype.Component;

/**
 * Hands out the Lucene 3.3 classes; analyzed text goes through Lucene's standard analyzer.
 */
@Component("com.atlassian.rm.common.bridges.jira.impl00.index.IndexServiceBridge00")
@SupportedVersions(all = true)
class IndexServiceBridge00 implements IndexServiceBridge
{
    /**
     * The same analyzer instance backs both writing an index store and parsing queries, so
     * analyzed text is tokenized the same way on both sides. Replacing it changes which queries
     * match text that is already indexed.
     */
    private final Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_33);

    @Override
    public IndexStore.Factory getIndexStoreFactory()
    {
        return new IndexStore33.Factory(analyzer);
    }

    @Override
    public Document.Factory getDocumentFactory()
    {
        return new Document33.Factory();
    }

    @Override
    public Field.Factory getFieldFactory()
    {
        return new Field33.Factory();
    }

    @Override
    public Query.Factory getQueryFactory()
    {
        return new Query33.Factory();
    }

    @Override
    public Query.Builder getQueryBuilder()
    {
        return new Query33.Builder();
    }

    @Override
    public MultiIndexReader makeMultiIndexReader(final Collection<IndexReader> subReaders)
    {
        return new MultiIndexReader33(subReaders);
    }

    @Override
    public FieldCache getFieldCache()
    {
        return new FieldCache33();
    }

    @Override
    public QueryParser getQueryParserFor(final String fieldName)
    {
        // A new Lucene QueryParser is built on each call, with fieldName as its default field and
        // the shared analyzer. Lucene's QueryParser is not thread-safe, so a parser returned here
        // should be used by one caller at a time.
        return new QueryParser33(new org.apache.lucene.queryParser.QueryParser(Version.LUCENE_33, fieldName, analyzer));
    }

    @Override
    public NumberValueConverter.Factory getNumberValueConverterFactory()
    {
        return new NumberValueConverter33.Factory();
    }

    @Override
    public Query createRangeQuery(final String name, @Nullable final Number lower, @Nullable final Number upper,
            final boolean includeLower, final boolean includeUpper)
    {
        // Both bounds may be null, as their annotations allow. They go unchanged, together with
        // the two inclusive flags, to createTermRangeQuery.
        return new Query33.Factory().createTermRangeQuery(name, lower, upper, includeLower, includeUpper);
    }

    @Override
    public QueryFactoryResult createQueryFactoryResult(final Query query)
    {
        // The cast only accepts a query built by the Lucene 3.3 types; any other Query
        // implementation fails here with ClassCastException.
        return new QueryFactoryResult(((Query33) query).getLuceneValue());
    }
}
