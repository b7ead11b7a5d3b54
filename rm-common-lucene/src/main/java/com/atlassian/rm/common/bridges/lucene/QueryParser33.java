/*
 * Parses query text with a preconfigured Lucene QueryParser, returns the result as a Query33 and
 * turns Lucene's ParseException into the bridge's own, so callers see only bridge types.
 */
package com.atlassian.rm.common.bridges.lucene;

public class QueryParser33 implements QueryParser
{
    private final org.apache.lucene.queryParser.QueryParser parser;

    public QueryParser33(final org.apache.lucene.queryParser.QueryParser parser)
    {
        this.parser = parser;
    }

    @Override
    public Query parse(final String expression)
        throws ParseException
    {
        try
        {
            return new Query33(parser.parse(expression));
        }
        catch (final org.apache.lucene.queryParser.ParseException e)
        {
            throw new ParseException(e);
        }

    }

}
