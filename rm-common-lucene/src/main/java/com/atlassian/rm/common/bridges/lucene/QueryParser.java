/*
 * Parses an expression into a bridge Query or throws the bridge ParseException.
 */
package com.atlassian.rm.common.bridges.lucene;

public interface QueryParser
{
    Query parse(String expression) throws ParseException;
}
