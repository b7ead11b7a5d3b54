package com.atlassian.rm.common.bridges.lucene;

/**
 * Converts any number through its long value; null stays null.
 */
public abstract class BaseNumberValueConverter implements NumberValueConverter
{
    @Override
    public String getStringForLucene(final Number value)
    {
        if (value == null)
        {
            return null;
        }
        return getStringForLucene(Long.valueOf(value.longValue()));
    }

    public abstract String getStringForLucene(Long value);
}
