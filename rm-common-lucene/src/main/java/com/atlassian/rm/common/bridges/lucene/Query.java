package com.atlassian.rm.common.bridges.lucene;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public interface Query
{
    /**
     * @return the text of every term of this query on the named field
     */
    Set<String> getStringValuesForParameter(String name);

    List<Query> extractClauses();

    void recursivelyExtractFieldNames(Set<String> names);

    interface Factory
    {
        Query createMatchAllQuery();

        Query createMatchNothingQuery();

        Query createWildcardQuery(String name, String value);

        Query createTermQuery(String name, String value);

        /**
         * @return a query matching the documents whose field holds any of the values
         */
        <T> Query createDisjunctTermQuery(String termKey, Collection<T> possibleValues);

        /**
         * Range over terms written by {@link NumberValueConverter}; a null bound leaves that end open.
         */
        Query createTermRangeQuery(String name, @Nullable Number lower, @Nullable Number upper, boolean includeLower, boolean includeUpper);

        /**
         * Range over numeric fields; a null bound leaves that end open.
         */
        Query createNumericRangeQuery(String name, @Nullable Number lower, @Nullable Number upper, boolean includeLower, boolean includeUpper);

        Query createPhraseQuery();

        Builder createQueryBuilder();
    }

    interface Builder
    {
        int numClauses();

        Builder addOptionalSubQuery(Query query);

        Builder addMandatorySubQuery(Query query);

        Builder addExcludedQuery(Query query);

        Query build();
    }
}
