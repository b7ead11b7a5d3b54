/*
 * Wraps a Lucene Fieldable behind the bridge's Field interface and builds new fields from
 * bridge-level settings. The Factory turns a Field.Configuration into Lucene's Store and Index
 * flags. Boolean values go through that text path, and numbers become trie-encoded NumericFields.
 * Document33.add later unwraps the result with getLuceneValue.
 */
package com.atlassian.rm.common.bridges.lucene;

import org.apache.lucene.document.Fieldable;
import org.apache.lucene.document.NumericField;

public class Field33 implements Field
{
    private final Fieldable fieldable;

    Field33(final Fieldable fieldable)
    {
        this.fieldable = fieldable;
    }

    Fieldable getLuceneValue()
    {
        return fieldable;
    }

    @Override
    public String getName()
    {
        return fieldable.name();
    }

    @Override
    public String getStringValue()
    {
        return fieldable.stringValue();
    }

    public static class Factory implements Field.Factory
    {
        @Override
        public Field createTextField(final String name, final String value, final Field.Configuration configuration)
        {
            final org.apache.lucene.document.Field.Index index;
            final org.apache.lucene.document.Field.Store store;

            if (configuration.isStored())
            {
                store = org.apache.lucene.document.Field.Store.YES;
            }
            else
            {
                store = org.apache.lucene.document.Field.Store.NO;
            }

            // Two flags pick one of four Index modes: for example, an analyzed configuration with
            // omitNorms yields ANALYZED_NO_NORMS, and a non-analyzed one without it yields
            // NOT_ANALYZED.
            if (configuration.isAnalyzed())
            {
                if (configuration.isOmitNorms())
                {
                    index = org.apache.lucene.document.Field.Index.ANALYZED_NO_NORMS;
                }
                else
                {
                    index = org.apache.lucene.document.Field.Index.ANALYZED;
                }
            }
            else
            {
                // not_analyzed
                if (configuration.isOmitNorms())
                {
                    index = org.apache.lucene.document.Field.Index.NOT_ANALYZED_NO_NORMS;
                }
                else
                {
                    index = org.apache.lucene.document.Field.Index.NOT_ANALYZED;
                }
            }

            return new Field33(new org.apache.lucene.document.Field(name, value, store, index));
        }

        @Override
        public Field createBooleanField(final String name, final boolean value)
        {
            // The value is indexed as the exact text LuceneConstants.valueOf returns, so queries
            // for it must use that same string.
            return createTextField(name, LuceneConstants.valueOf(value), Field.StandardConfigurations.NOT_ANALYZED);
        }

        @Override
        public Field createNumericField(final String name, final long value)
        {
            // The field is always stored and indexed with Lucene's default precision step, which
            // is the step NumericRangeQuery.newLongRange uses, so Query33.createNumericRangeQuery
            // can match long values written here.
            return new Field33(new NumericField(name, org.apache.lucene.document.Field.Store.YES, true).setLongValue(value));
        }

        @Override
        public Field createNumericField(final String name, final double value)
        {
            return new Field33(new NumericField(name, org.apache.lucene.document.Field.Store.YES, true).setDoubleValue(value));
        }
    }
}
