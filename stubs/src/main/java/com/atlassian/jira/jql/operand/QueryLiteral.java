/*
 * Stand-in for Jira's resolved JQL value: a number, a text, or empty (EMPTY).
 */
package com.atlassian.jira.jql.operand;

public class QueryLiteral
{
    private final String stringValue;
    private final Long longValue;

    /**
     * The empty value.
     */
    public QueryLiteral()
    {
        this(null, null);
    }

    public QueryLiteral(final String stringValue)
    {
        this(stringValue, null);
    }

    public QueryLiteral(final Long longValue)
    {
        this(null, longValue);
    }

    private QueryLiteral(final String stringValue, final Long longValue)
    {
        this.stringValue = stringValue;
        this.longValue = longValue;
    }

    /**
     * @return the text, or null if the value is a number or empty
     */
    public String getStringValue()
    {
        return stringValue;
    }

    /**
     * @return the number, or null if the value is a text or empty
     */
    public Long getLongValue()
    {
        return longValue;
    }

    public boolean isEmpty()
    {
        return stringValue == null && longValue == null;
    }
}
