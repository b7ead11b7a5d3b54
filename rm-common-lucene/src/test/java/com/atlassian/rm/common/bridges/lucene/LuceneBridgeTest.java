/*
 * Exercises the bridge classes end to end against the 33 implementations. Before each test, a new
 * store receives three documents written through the bridge factories. The tests then check
 * searching, filtering, both kinds of range, clause and field extraction, parse errors and a
 * reader spanning two stores. Documents take positions 0, 1 and 2 in the order writeIssues adds
 * them, and every expected position set relies on that. The helpers turn hits into sorted sets, so
 * assertions don't depend on result order.
 */
package com.atlassian.rm.common.bridges.lucene;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.util.Version;
import org.junit.Before;
import org.junit.Test;

public class LuceneBridgeTest
{
    /**
     * Stored, analyzed and norm-keeping, a mix StandardConfigurations does not offer; titles use
     * it so single words can be matched.
     */
    private static final Field.Configuration ANALYZED = new Field.Configuration()
    {
        @Override
        public boolean isStored()
        {
            return true;
        }

        @Override
        public boolean isAnalyzed()
        {
            return true;
        }

        @Override
        public boolean isOmitNorms()
        {
            return false;
        }
    };

    /**
     * StandardAnalyzer splits titles into lowercase words, which is why title term queries use
     * single lowercase words.
     */
    private final Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_33);
    /**
     * The same analyzer goes to the store and to the query parsers below, so indexed titles and
     * parsed expressions are split alike.
     */
    private final IndexStore.Factory storeFactory = new IndexStore33.Factory(analyzer);
    private final Document.Factory documents = new Document33.Factory();
    private final Field.Factory fields = new Field33.Factory();
    /**
     * Encodes estimates as rank terms whose text order follows numeric order, which the term range
     * queries rely on.
     */
    private final NumberValueConverter converter = new NumberValueConverter33.Factory().create();
    private final Query.Factory queries = new Query33.Factory();

    /**
     * Replaced before every test, so each test starts from just the three documents of
     * writeIssues.
     */
    private IndexStore store;

    @Before
    public void writeIssues() throws IOException
    {
        store = storeFactory.create();
        final IndexWriter writer = store.openWriter();
        // A-1, A-2 and B-1 land at positions 0, 1 and 2. Their estimates of 5, 20 and -3 probe
        // inside, boundary and negative cases of the ranges.
        add(writer, "A-1", "the quick brown fox", true, 5L);
        add(writer, "A-2", "lazy brown dog", false, 20L);
        add(writer, "B-1", "quick red fox", true, -3L);
        // Closing the writer is what lets readers opened afterwards see the documents.
        writer.close();
    }

    @Test
    public void writesDocumentsAndSearchesThem() throws Exception
    {
        final IndexReader reader = store.openReader();
        final IndexSearcher searcher = reader.openSearcher();
        final Query.Factory queries = searcher.getQueryFactory();

        // key is not analyzed, so the whole term A-2 matches only position 1.
        assertEquals(asList(1), searcher.search(queries.createTermQuery("key", "A-2"), 10));
        assertEquals(set(0, 1), hits(searcher, queries.createWildcardQuery("key", "A-*")));
        // Boolean fields are indexed as the text LuceneConstants.valueOf gives, so the query uses
        // the same conversion; A-1 and B-1 are done.
        assertEquals(set(0, 2), hits(searcher, queries.createTermQuery("done", LuceneConstants.valueOf(true))));
        // Rank terms: 5 lies in [0, 20), 20 falls on the excluded upper bound and -3 is below, so
        // only position 0 matches.
        assertEquals(set(0), hits(searcher, queries.createTermRangeQuery("rank", 0L, 20L, true, false)));
        // A null upper bound leaves the numeric range open: estimates 5 and 20 match, -3 does not.
        assertEquals(set(0, 1), hits(searcher, queries.createNumericRangeQuery("estimate", 0L, null, true, true)));
        assertEquals(set(0, 2), hits(searcher, queries.createDisjunctTermQuery("key", asList("A-1", "B-1"))));

        // The bridge phrase query starts empty, so terms are added on the Lucene PhraseQuery
        // inside it; quick then brown are adjacent only in A-1's title.
        final Query phrase = queries.createPhraseQuery();
        ((PhraseQuery) ((Query33) phrase).getLuceneValue()).add(new Term("title", "quick"));
        ((PhraseQuery) ((Query33) phrase).getLuceneValue()).add(new Term("title", "brown"));
        assertEquals(set(0), hits(searcher, phrase));

        // fox is required (positions 0 and 2) and red is only optional, so it adds no hits.
        // Excluding A-1 leaves position 2.
        final Query built = queries.createQueryBuilder()
            .addMandatorySubQuery(queries.createTermQuery("title", "fox"))
            .addOptionalSubQuery(queries.createTermQuery("title", "red"))
            .addExcludedQuery(queries.createTermQuery("key", "A-1"))
            .build();
        assertEquals(set(2), hits(searcher, built));

        // filter, limit, total hits, consumer and match test
        final Query brown = queries.createTermQuery("title", "brown");
        // The literal "true" is the same term LuceneConstants.valueOf(true) gives, since that is
        // Boolean.toString.
        final Query done = queries.createTermQuery("done", "true");
        // brown matches positions 0 and 1, and the done filter keeps only 0.
        assertEquals(asList(0), searcher.search(brown, done, 10));
        // All three documents match, but the limit of 2 caps the returned positions.
        assertEquals(2, searcher.search(queries.createMatchAllQuery(), 2).size());
        // totalHits still counts all three matches although its limit is 1.
        assertEquals(3, searcher.totalHits(queries.createMatchAllQuery(), 1));
        // In the consumer form the filter narrows brown's hits 0 and 1 to 0; with a match-all
        // filter both remain.
        assertEquals(set(0), consume(searcher, brown, done));
        assertEquals(set(0, 1), consume(searcher, brown, queries.createMatchAllQuery()));
        // Position 2 (B-1) is done and position 1 (A-2) is not.
        assertTrue(searcher.isMatch(done, 2));
        assertFalse(searcher.isMatch(done, 1));

        // Loading only key leaves title out entirely: both its value and its field come back null,
        // while a full load below has it.
        final Document loaded = reader.getDocument(1, asList("key"));
        assertEquals("A-2", loaded.getValue("key"));
        assertNull(loaded.getValue("title"));
        assertNull(loaded.getField("title"));
        assertEquals("lazy brown dog", reader.getDocument(1).getValue("title"));

        // Over key, order maps each document to its value's index in lookup. So lookup(order(2))
        // gives B-1, and binarySearchLookup finds A-2 at the index order gives for position 1.
        final FieldCache.StringIndex keys = new FieldCache33().getStringIndex(reader, "key");
        assertEquals(3, keys.orderSize());
        assertEquals("B-1", keys.lookup(keys.order(2)));
        assertEquals(keys.order(1), keys.binarySearchLookup("A-2"));
        // A key that isn't indexed yields a negative search result.
        assertTrue(keys.binarySearchLookup("C-1") < 0);

        // The parser's default field is title, so bare words search titles: brown matches 0 and 1,
        // and NOT dog drops 1.
        final QueryParser parser = new QueryParser33(new org.apache.lucene.queryParser.QueryParser(Version.LUCENE_33, "title", analyzer));
        assertEquals(set(0), hits(searcher, parser.parse("brown AND NOT dog")));

        // The delete happens after the searcher was opened. The old searcher still counts 3, while
        // a reader opened after the writer closes counts 2.
        final IndexWriter writer = store.openWriter();
        writer.deleteDocuments(queries.createTermQuery("key", "A-1"));
        writer.close();
        assertEquals(3, searcher.totalHits(queries.createMatchAllQuery(), 10));
        assertEquals(2, store.openReader().openSearcher().totalHits(queries.createMatchAllQuery(), 10));
        searcher.close();
        reader.close();
        // Closing the reader is visible through isClosed.
        assertTrue(reader.isClosed());
    }

    @Test
    public void rangeBoundsFollowTheirEncoding() throws Exception
    {
        final IndexSearcher searcher = store.openReader().openSearcher();

        // term ranges take any number and keep negatives in order; a null bound is open
        assertEquals(set(0, 2), hits(searcher, queries.createTermRangeQuery("rank", null, 5, false, true)));
        // A lower bound of 0 inclusive with an open upper end keeps 5 and 20 and drops -3. The
        // bounds are ints here, which term ranges accept.
        assertEquals(set(0, 1), hits(searcher, queries.createTermRangeQuery("rank", 0, null, true, false)));

        // A null lower bound with a long 0 upper bound leaves only -3.
        assertEquals(set(2), hits(searcher, queries.createNumericRangeQuery("estimate", null, 0L, true, true)));
        try
        {
            // Int bounds on a numeric range throw UnsupportedOperationException, whereas term
            // ranges accepted ints above.
            queries.createNumericRangeQuery("estimate", 1, 10, true, true);
            fail("expected an unsupported range");
        }
        catch (final UnsupportedOperationException expected)
        {
        }
    }

    @Test
    public void queriesWithoutPositiveClausesMatchNothing() throws Exception
    {
        final IndexSearcher searcher = store.openReader().openSearcher();

        assertEquals(0, searcher.totalHits(queries.createMatchNothingQuery(), 10));
        // An empty value list gives a query that matches nothing rather than failing.
        assertEquals(0, searcher.totalHits(queries.createDisjunctTermQuery("key", Collections.emptyList()), 10));

        final Query.Builder builder = queries.createQueryBuilder()
            .addExcludedQuery(queries.createTermQuery("key", "A-1"))
            .addExcludedQuery(queries.createTermQuery("key", "A-2"));
        // numClauses counts both excluded clauses. With no positive clause, the built query
        // matches nothing.
        assertEquals(2, builder.numClauses());
        assertEquals(0, searcher.totalHits(builder.build(), 10));
    }

    @Test
    public void queriesTellTheirFieldsAndValues() throws Exception
    {
        // The disjunction lists A-1 twice; it still forms one mandatory clause of the three.
        final Query query = queries.createQueryBuilder()
            .addMandatorySubQuery(queries.createDisjunctTermQuery("key", asList("A-1", "B-1", "A-1")))
            .addOptionalSubQuery(queries.createTermQuery("done", "true"))
            .addExcludedQuery(queries.createWildcardQuery("title", "qu*"))
            .build();

        // The values of the key terms come back as a set of their texts.
        assertEquals(ImmutableSet.of("A-1", "B-1"), queries.createDisjunctTermQuery("key", asList("A-1", "B-1")).getStringValuesForParameter("key"));
        // Only the three top-level clauses are returned, not the terms inside the disjunction.
        assertEquals(3, query.extractClauses().size());
        // A term query has no clauses and returns a list holding itself; two term queries built
        // alike compare equal.
        assertEquals(asList(queries.createTermQuery("key", "A-1")), queries.createTermQuery("key", "A-1").extractClauses());
        final Set<String> names = Sets.newHashSet();
        query.recursivelyExtractFieldNames(names);
        // The names collected are key and done; title, used only by the excluded wildcard clause,
        // is not among them.
        assertEquals(ImmutableSet.of("key", "done"), names);
    }

    @Test
    public void parseErrorSurfacesAsBridgeParseException()
    {
        final QueryParser parser = new QueryParser33(new org.apache.lucene.queryParser.QueryParser(Version.LUCENE_33, "title", analyzer));
        try
        {
            // The unclosed parenthesis makes the expression unparseable.
            parser.parse("title:(brown");
            fail();
        }
        catch (final ParseException e)
        {
            // The bridge exception keeps Lucene's own parse exception as its cause.
            assertTrue(e.getCause() instanceof org.apache.lucene.queryParser.ParseException);
        }
    }

    @Test
    public void multiReaderRunsPositionsThroughItsSubReaders() throws Exception
    {
        // A second store holds C-1 and C-2, at its local positions 0 and 1.
        final IndexStore other = storeFactory.create();
        final IndexWriter writer = other.openWriter();
        add(writer, "C-1", "slow brown cow", false, 1L);
        add(writer, "C-2", "quick grey fox", true, 2L);
        writer.close();
        final IndexReader first = store.openReader();
        final IndexReader second = other.openReader();
        final List<IndexReader> secondLeaves = Lists.newArrayList();
        second.extractAllReaders(secondLeaves);

        // Positions run through the sub-readers in turn: the first store's three documents take 0
        // to 2 and the second's two take 3 and 4.
        final MultiIndexReader multi = new MultiIndexReader33(asList(first, second));
        final IndexSearcher searcher = multi.openSearcher();
        // fox matches A-1 at 0, B-1 at 2 and C-2 at 4. The consumer gives the same set, since it
        // adds each leaf's positionBase.
        assertEquals(set(0, 2, 4), hits(searcher, queries.createTermQuery("title", "fox")));
        assertEquals(set(0, 2, 4), consume(searcher, queries.createTermQuery("title", "fox"), queries.createMatchAllQuery()));
        assertEquals("C-2", multi.getDocument(4).getValue("key"));
        // Position 4 lies in the second store's only leaf, where C-2 sits at local position 1.
        assertEquals(secondLeaves.get(0), multi.extractSubReaderForDoc(4));
        assertEquals("C-2", multi.extractSubReaderForDoc(4).getDocument(1).getValue("key"));

        final List<IndexReader> leaves = Lists.newArrayList();
        multi.extractAllReaders(leaves);
        // Leaves come from each sub-reader in order, one per store here.
        assertEquals(2, leaves.size());
        assertEquals(secondLeaves.get(0), leaves.get(1));

        multi.close();
        assertTrue(multi.isClosed());
        // Closing the multi reader also closes its sub-readers, as the second one's isClosed
        // shows.
        assertTrue(second.isClosed());
    }

    /**
     * Key is an exact term, title analyzed text and done a boolean. The estimate is written twice:
     * as a numeric field and, through the converter, as a rank term. That lets both range kinds be
     * checked on the same numbers.
     */
    private void add(final IndexWriter writer, final String key, final String title, final boolean done, final long estimate) throws IOException
    {
        final Document document = documents.create();
        document.add(fields.createTextField("key", key, Field.StandardConfigurations.NOT_ANALYZED));
        document.add(fields.createTextField("title", title, ANALYZED));
        document.add(fields.createBooleanField("done", done));
        document.add(fields.createNumericField("estimate", estimate));
        document.add(fields.createTextField("rank", converter.getStringForLucene(estimate), Field.StandardConfigurations.NOT_ANALYZED));
        writer.addDocument(document);
    }

    private static Set<Integer> hits(final IndexSearcher searcher, final Query query) throws IOException
    {
        // A limit of 100 exceeds every document count used here, so every hit is returned.
        return new TreeSet<>(searcher.search(query, 100));
    }

    private static Set<Integer> consume(final IndexSearcher searcher, final Query query, final Query filter) throws IOException
    {
        final Set<Integer> positions = new TreeSet<>();
        searcher.search(query, filter, new DocumentConsumer()
        {
            @Override
            public void consume(final IndexReader indexReader, final int positionBase, final int position) throws IOException
            {
                // The document is loaded from the leaf reader by its local position, not by the
                // global one.
                assertTrue(indexReader.getDocument(position).getValue("key") != null);
                // positionBase plus the local position gives the position across the whole reader,
                // e.g. 3 + 1 = 4 for C-2.
                positions.add(positionBase + position);
            }

            @Override
            public boolean acceptsDocsOutOfOrder()
            {
                // Positions go into a set, so the order of delivery doesn't matter.
                return true;
            }
        });
        return positions;
    }

    private static Set<Integer> set(final Integer... positions)
    {
        return new TreeSet<>(asList(positions));
    }
}
