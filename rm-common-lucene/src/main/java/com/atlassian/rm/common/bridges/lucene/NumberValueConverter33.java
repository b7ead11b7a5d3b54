/*
 * Turns longs into Lucene's prefix-coded strings. Instances come only from the nested Factory
 * because the constructor is private.
 */
package com.atlassian.rm.common.bridges.lucene;

import org.apache.lucene.util.NumericUtils;

/**
 * Converts a long to a sortable string based on Lucene numeric tools
 */
public class NumberValueConverter33 extends BaseNumberValueConverter implements NumberValueConverter
{
    private NumberValueConverter33()
    {
    }

    @Override
    public String getStringForLucene(final Long value)
    {
        // Prefix-coded strings sort in the same order as the longs, so text range queries over
        // them act as numeric ranges. A null value fails on unboxing with NullPointerException.
        return NumericUtils.longToPrefixCoded(value);
    }


    public static class Factory implements NumberValueConverter.Factory
    {

        @Override
        public NumberValueConverter create()
        {
            return new NumberValueConverter33();
        }
    }
}
