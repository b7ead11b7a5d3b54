/*
 * Wraps a Lucene Query so callers can build, combine and inspect queries through bridge types;
 * IndexSearcher33 and IndexWriter33 unwrap it with getLuceneValue. The Factory creates single
 * queries, and the Builder accumulates MUST, SHOULD and MUST_NOT clauses in one BooleanQuery. The
 * inspection methods read terms, top-level clauses or field names back out of the wrapped query.
 */
package com.atlassian.rm.common.bridges.lucene;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;

public class Query33 implements Query
{
    private final org.apache.lucene.search.Query query;

    public Query33(final org.apache.lucene.search.Query query)
    {
        this.query = query;
    }

    public org.apache.lucene.search.Query getLuceneValue()
    {
        return query;
    }

    @Override
    public Set<String> getStringValuesForParameter(final String name)
    {

        final Set<String> values = Sets.newHashSet();
        final Set<Term> terms = Sets.newHashSet();
        // Lucene implements extractTerms for term, phrase and boolean queries, and its base
        // implementation throws UnsupportedOperationException, so wrapped wildcard or range
        // queries may fail here. Example: a:x OR a:y OR b:z with name a gives {x, y}.
        query.extractTerms(terms);
        for (final Term term : terms)
        {
            if (term.field().equals(name))
            {
                values.add(term.text());
            }
        }

        return values;
    }

    @Override
    public List<Query> extractClauses()
    {
        if (query instanceof BooleanQuery)
        {
            final List<BooleanClause> clauses = ((BooleanQuery) query).clauses();
            // The result is only one level deep and a lazy view. Each clause's occurrence is
            // dropped, so the caller cannot tell an excluded clause from a required one.
            return Lists.transform(clauses, new Function<BooleanClause, Query>()
            {
                public Query apply(BooleanClause booleanClause)
                {
                    return new Query33(booleanClause.getQuery());
                }
            });
        }
        return Collections.<Query>singletonList(this);
    }

    @Override
    public void recursivelyExtractFieldNames(final Set<String> names)
    {
        recursivelyExtractFieldNames(names, query);
    }

    private static void recursivelyExtractFieldNames(final Set<String> names, final org.apache.lucene.search.Query query)
    {
        // Only term and boolean queries yield names; phrase, wildcard and range clauses add
        // nothing. Names go into the caller's set without clearing it.
        if (query instanceof TermQuery)
        {
            names.add(((TermQuery) query).getTerm().field());
        }
        else if (query instanceof BooleanQuery)
        {
            for (final BooleanClause clause : ((BooleanQuery) query).getClauses())
            {
                recursivelyExtractFieldNames(names, clause.getQuery());
            }
        }
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Using instanceof rather than a class check lets a subclass instance equal a Query33 that
        // wraps an equal Lucene query.
        return obj instanceof Query33 && query.equals(((Query33) obj).query);
    }

    @Override
    public int hashCode()
    {
        return query.hashCode();
    }

    @Override
    public String toString()
    {
        return query.toString();
    }

    public static class Factory implements Query.Factory
    {
        @Override
        public Query createMatchAllQuery()
        {
            return new Query33(new MatchAllDocsQuery());
        }

        @Override
        public Query createMatchNothingQuery()
        {
            // A BooleanQuery with no clauses matches no documents.
            return new Query33(new BooleanQuery());
        }

        @Override
        public Query createWildcardQuery(final String name, final String value)
        {
            return new Query33(new WildcardQuery(new Term(name, value)));
        }

        @Override
        public Query createTermQuery(final String name, final String value)
        {
            return new Query33(new TermQuery(new Term(name, value)));
        }

        @Override
        public <T> Query createDisjunctTermQuery(final String termKey, final Collection<T> possibleValues)
        {
            // term key specifies what field to use when filtering
            // the BooleanQuery holds a TermQuery for each of the possible values
            final BooleanQuery booleanQuery = new BooleanQuery();
            for (T value : possibleValues)
            {
                // Each value is matched by its toString text as an optional clause, so one match
                // is enough. For example, key status with values 1 and 2 gives status:1 OR
                // status:2. An empty collection gives a query that matches nothing, and more
                // values than BooleanQuery's clause limit raise TooManyClauses.
                booleanQuery.add(new TermQuery(new Term(termKey, value.toString())), BooleanClause.Occur.SHOULD);
            }

            return new Query33(booleanQuery);
        }

        @Override
        public Query createTermRangeQuery(final String name, @Nullable final Number lower, @Nullable final Number upper, final boolean includeLower, final boolean includeUpper)
        {
            final NumberValueConverter converter = (new NumberValueConverter33.Factory()).create();
            // Both bounds become prefix-coded strings whose text order follows numeric order, so
            // this text range acts as a numeric one over terms written in that encoding.
            return new Query33(new TermRangeQuery(name, converter.getStringForLucene(lower), converter.getStringForLucene(upper), includeLower, includeUpper));
        }

        @Override
        public Query createNumericRangeQuery(final String name, @Nullable final Number lower, @Nullable final Number upper, final boolean includeLower, final boolean includeUpper)
        {
            // If either bound is a Long, both are cast to Long. A null bound leaves that end open,
            // another Number type on the other side throws ClassCastException, and two nulls reach
            // the exception below. Example: lower 5L, upper null and includeLower true match
            // values of 5 and above.
            if ((lower instanceof Long) || (upper instanceof Long))
            {
                return new Query33(NumericRangeQuery.newLongRange(name, (Long) lower, (Long) upper, includeLower, includeUpper));
            }

            throw new UnsupportedOperationException(String.format("Range query for lower=%s and upper=%s is not currently supported!", lower, upper));
        }

        @Override
        public Query createPhraseQuery()
        {
            return new Query33(new PhraseQuery());
        }

        @Override
        public Query.Builder createQueryBuilder()
        {
            return new Builder();
        }


    }

    public static class Builder implements Query.Builder
    {
        /**
         * Every add changes this one query, and build wraps this same instance without copying, so
         * clauses added afterwards also change the built query. A builder that holds only excluded
         * clauses yields a query that matches nothing.
         */
        private final BooleanQuery booleanQuery = new BooleanQuery();

        @Override
        public int numClauses()
        {
            return booleanQuery.clauses().size();
        }

        @Override
        public Query.Builder addOptionalSubQuery(final Query query)
        {
            booleanQuery.add(((Query33) query).getLuceneValue(), BooleanClause.Occur.SHOULD);
            return this;
        }

        @Override
        public Query.Builder addMandatorySubQuery(final Query query)
        {
            booleanQuery.add(((Query33) query).getLuceneValue(), BooleanClause.Occur.MUST);
            return this;
        }

        @Override
        public Query.Builder addExcludedQuery(final Query query)
        {
            booleanQuery.add(((Query33) query).getLuceneValue(), BooleanClause.Occur.MUST_NOT);
            return this;
        }

        @Override
        public Query build()
        {
            return new Query33(booleanQuery);
        }

    }
}
