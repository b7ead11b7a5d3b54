/*
 * Adapts the environment's index operations to the EnvironmentIndexService interface, so callers
 * get index stores, documents, fields, queries, readers, a field cache, parsers and number
 * converters without touching the Jira bridge directly. The proxy is the only state; each method
 * asks it for a bridge at call time, so results follow whatever bridge it yields then.
 */
package com.atlassian.rm.common.env.lucene;

import com.atlassian.rm.common.bridges.jira.index.IndexServiceBridge;
import com.atlassian.rm.common.bridges.jira.index.IndexServiceBridgeProxy;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Every method fetches the bridge from the proxy on each call and delegates unchanged. No bridge
 * or factory is cached here.
 */
@Component ("com.atlassian.rm.common.env.lucene.JiraIndexService")
public class JiraIndexService implements EnvironmentIndexService
{
    // Set once in the constructor and never reassigned. There is no null check, so a null proxy
    // would only show up as a NullPointerException on the first method call.
    private final IndexServiceBridgeProxy indexServiceBridgeProxy;

    // Spring supplies the proxy when it builds this component.
    @Autowired
    public JiraIndexService(final IndexServiceBridgeProxy indexServiceBridgeProxy)
    {
        this.indexServiceBridgeProxy = indexServiceBridgeProxy;
    }

    @Override
    public IndexStore.Factory getIndexStoreFactory()
    {
        // The factory is fetched from the bridge on each call, so callers that need the same
        // factory across several steps should keep the returned value.
        return indexServiceBridgeProxy.get().getIndexStoreFactory();
    }

    @Override
    public Document.Factory getDocumentFactory()
    {
        return indexServiceBridgeProxy.get().getDocumentFactory();
    }

    @Override
    public Field.Factory getFieldFactory()
    {
        return indexServiceBridgeProxy.get().getFieldFactory();
    }

    @Override
    public Query.Factory getQueryFactory()
    {
        return indexServiceBridgeProxy.get().getQueryFactory();
    }

    @Override
    public Query.Builder getQueryBuilder()
    {
        return indexServiceBridgeProxy.get().getQueryBuilder();
    }

    @Override
    public MultiIndexReader makeMultiIndexReader(final Collection<IndexReader> subReaders) throws IOException
    {
        // The IOException from building the combined reader is passed on as is.
        return indexServiceBridgeProxy.get().makeMultiIndexReader(subReaders);
    }

    @Override
    public FieldCache getFieldCache()
    {
        return indexServiceBridgeProxy.get().getFieldCache();
    }

    @Override
    public QueryParser getQueryParserFor(final String fieldName)
    {
        // The field name goes to the bridge as given, and the parser comes back for that field
        // only.
        return indexServiceBridgeProxy.get().getQueryParserFor(fieldName);
    }

    @Override
    public NumberValueConverter.Factory getNumberValueConverterFactory()
    {
        return indexServiceBridgeProxy.get().getNumberValueConverterFactory();
    }

    @Override
    public Query createRangeQuery(String name,
                                  @Nullable Number lower,
                                  @Nullable Number upper,
                                  boolean includeLower,
                                  boolean includeUpper)
    {
        // A null lower or upper bound is handed to the bridge unchanged. The include flags are
        // passed through with it.
        return indexServiceBridgeProxy.get().createRangeQuery(name, lower, upper, includeLower, includeUpper);
    }
}
