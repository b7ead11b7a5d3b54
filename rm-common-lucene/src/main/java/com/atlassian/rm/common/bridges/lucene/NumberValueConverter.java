package com.atlassian.rm.common.bridges.lucene;

/**
 * Turns numbers into index terms that sort in the numbers' order.
 */
public interface NumberValueConverter
{
    /**
     * @return the term for the value, or null for a null value
     */
    String getStringForLucene(Number value);

    interface Factory
    {
        NumberValueConverter create();
    }
}
