/*
 * Describes document fields for the index bridge: each has a name and a string value. A
 * Configuration says whether text is stored, analyzed and norm-free, and one ready-made
 * configuration is supplied. A factory creates text, boolean and numeric fields.
 */
package com.atlassian.rm.common.bridges.lucene;

/**
 * A named field of a document.
 */
public interface Field
{
    String getName();

    String getStringValue();

    /**
     * How a text field is kept in the index.
     */
    interface Configuration
    {
        boolean isStored();

        boolean isAnalyzed();

        boolean isOmitNorms();
    }

    /**
     * Each constant fixes its three flags when constructed and the getters only return them, so a
     * constant's configuration cannot change.
     */
    enum StandardConfigurations implements Configuration
    {
        /**
         * Stored and indexed as one exact term.
         */
        NOT_ANALYZED(true, false, false);

        private final boolean stored;
        private final boolean analyzed;
        private final boolean omitNorms;

        StandardConfigurations(final boolean stored, final boolean analyzed, final boolean omitNorms)
        {
            this.stored = stored;
            this.analyzed = analyzed;
            this.omitNorms = omitNorms;
        }

        @Override
        public boolean isStored()
        {
            return stored;
        }

        @Override
        public boolean isAnalyzed()
        {
            return analyzed;
        }

        @Override
        public boolean isOmitNorms()
        {
            return omitNorms;
        }
    }

    interface Factory
    {
        /**
         * Only text fields take a Configuration; the boolean and numeric creators have no such
         * parameter.
         */
        Field createTextField(String name, String value, Configuration configuration);

        Field createBooleanField(String name, boolean value);

        /**
         * The long and double overloads are picked by the argument's static type, so an int or
         * long estimate goes to this one.
         */
        Field createNumericField(String name, long value);

        Field createNumericField(String name, double value);
    }
}
