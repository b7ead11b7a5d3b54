package com.atlassian.rm.common.bridges.lucene;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.search.Collector;
import org.apache.lucene.search.QueryWrapperFilter;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.TopDocs;

public class IndexSearcher33 implements IndexSearcher
{
    private final org.apache.lucene.search.IndexSearcher indexSearcher;

    public IndexSearcher33(final org.apache.lucene.search.IndexSearcher indexSearcher)
    {
        this.indexSearcher = indexSearcher;
    }

    /**
     * @param query to search the index for
     * @param consumer to process Document Ids
     */
    @Override
    public void search(final Query query, final DocumentConsumer consumer)
        throws IOException
    {
        // Every match reaches the consumer unranked, and no limit applies.
        indexSearcher.search(((Query33) query).getLuceneValue(), new CollectorDelegate(consumer));
    }


    /**
     * @param query to search the index for
     * @param filter to narrow the set of documents to search within
     * @param consumer to process Document Ids
     */
    @Override
    public void search(final Query query, final Query filter, final DocumentConsumer consumer)
        throws IOException
    {
        // The filter query only restricts which documents can match; its scores play no part.
        indexSearcher.search(
            ((Query33) query).getLuceneValue(),
            new QueryWrapperFilter(((Query33) filter).getLuceneValue()),
            new CollectorDelegate(consumer));
    }

    /**
     * @param query to search the index for
     * @return the Ids of the matching documents
     */
    @Override
    public List<Integer> search(final Query query, int limit)
        throws IOException
    {
        // Filtering by match-all leaves the plain query's results unchanged.
        return search(query, (new Query33.Factory()).createMatchAllQuery(), limit);
    }

    /**
     * @param query to search the index for
     * @param filter to narrow the set of documents to search within
     * @return the Ids of the matching documents
     */
    @Override
    public List<Integer> search(final Query query, final Query filter, final int limit)
        throws IOException
    {
        final TopDocs topDocs = indexSearcher.search(
            ((Query33) query).getLuceneValue(),
            new QueryWrapperFilter(((Query33) filter).getLuceneValue()),
            limit);


        // A lazy view over the hits in descending score order, with at most limit entries.
        return Lists.transform(Arrays.asList(topDocs.scoreDocs), new Function<ScoreDoc, Integer>()
        {
            @Override
            public Integer apply(final ScoreDoc scoreDoc)
            {
                return scoreDoc.doc;
            }
        });
    }

    @Override
    public long totalHits(final Query query, final int limit)
        throws IOException
    {
        final TopDocs topDocs = indexSearcher.search(((Query33) query).getLuceneValue(), limit);
        // Counts every match, not only the top limit that were collected.
        return topDocs.totalHits;
    }

    public boolean isMatch(final Query query, final int documentPosition)
        throws IOException
    {
        try
        {
            // Builds a full explanation for one document just to read whether it matched. The
            // position is relative to this searcher's reader.
            return indexSearcher.explain(((Query33)query).getLuceneValue(), documentPosition).isMatch();
        }
        catch (final org.apache.lucene.index.CorruptIndexException e)
        {
            throw new CorruptIndexException(e);
        }
    }

    @Override
    public IndexReader getIndexReader()
    {
        // Returns a new wrapper on each call; it compares equal to other wrappers around the same
        // reader.
        return new IndexReader33(indexSearcher.getIndexReader());
    }

    @Override
    public Query.Factory getQueryFactory()
    {
        return new Query33.Factory();
    }

    @Override
    public void close()
        throws IOException
    {
        // A searcher built on an existing reader does not close that reader.
        indexSearcher.close();
    }

    /**
     * Provides a lucene Collector to be consumed by a lucene IndexSearcher, passing each collected
     * document to the given DocumentConsumer
     */
    private static class CollectorDelegate extends Collector
    {
        private final DocumentConsumer consumer;
        /**
         * setNextReader runs before collect for each segment, so these fields always describe the
         * segment of the current doc.
         */
        private IndexReader indexReader;
        private int positionBase;

        CollectorDelegate(final DocumentConsumer consumer)
        {
            this.consumer = consumer;
        }

        /**
         * Scores are never read, so the scorer is ignored.
         */
        @Override
        public void setScorer(final Scorer scorer)
        {
        }

        @Override
        public void collect(final int doc)
            throws IOException
        {
            // doc is relative to the current segment. positionBase plus doc gives the whole-index
            // position; for example, base 100 and doc 5 give 105.
            consumer.consume(indexReader, positionBase, doc);
        }

        @Override
        public void setNextReader(final org.apache.lucene.index.IndexReader reader, final int docBase)
        {
            indexReader = new IndexReader33(reader);
            positionBase = docBase;
        }

        @Override
        public boolean acceptsDocsOutOfOrder()
        {
            return consumer.acceptsDocsOutOfOrder();
        }
    }



}
