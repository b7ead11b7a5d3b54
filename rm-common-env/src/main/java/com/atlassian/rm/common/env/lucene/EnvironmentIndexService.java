/*
 * Hands out the Lucene-side factories, builders, readers and converters, all typed as the bridge's
 * own Lucene wrappers. It declares the same methods as IndexServiceBridge except
 * createQueryFactoryResult.
 */
package com.atlassian.rm.common.env.lucene;

import com.atlassian.rm.common.bridges.lucene.Document;
import com.atlassian.rm.common.bridges.lucene.Field;
import com.atlassian.rm.common.bridges.lucene.FieldCache;
import com.atlassian.rm.common.bridges.lucene.IndexReader;
import com.atlassian.rm.common.bridges.lucene.IndexStore;
import com.atlassian.rm.common.bridges.lucene.MultiIndexReader;
import com.atlassian.rm.common.bridges.lucene.NumberValueConverter;
import com.atlassian.rm.common.bridges.lucene.Query;
import com.atlassian.rm.common.bridges.lucene.QueryParser;

import java.io.IOException;
import java.util.Collection;

import javax.annotation.Nullable;

/**
 * The Lucene classes of the Lucene version Jira runs.
 */
public interface EnvironmentIndexService
{
    IndexStore.Factory getIndexStoreFactory();

    Document.Factory getDocumentFactory();

    Field.Factory getFieldFactory();

    Query.Factory getQueryFactory();

    Query.Builder getQueryBuilder();

    /**
     * Combines several sub-readers into one reader; the IOException declaration means building it
     * can fail.
     */
    MultiIndexReader makeMultiIndexReader(Collection<IndexReader> subReaders) throws IOException;

    FieldCache getFieldCache();

    QueryParser getQueryParserFor(String fieldName);

    /**
     * Gives the converter used to write numbers as index terms, which createRangeQuery ranges
     * over.
     */
    NumberValueConverter.Factory getNumberValueConverterFactory();

    /**
     * A null lower or upper bound leaves that end of the range open; each include flag says
     * whether its given bound itself matches.
     */
    Query createRangeQuery(String name, @Nullable Number lower, @Nullable Number upper, boolean includeLower,
            boolean includeUpper);
}
