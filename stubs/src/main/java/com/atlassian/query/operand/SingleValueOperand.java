/*
 * Stand-in for the query library's operand of one value, a number or a text.
 */
package com.atlassian.query.operand;

public class SingleValueOperand implements Operand
{
    private final String stringValue;
    private final Long longValue;

    public SingleValueOperand(final String stringValue)
    {
        this.stringValue = stringValue;
        this.longValue = null;
    }

    public SingleValueOperand(final Long longValue)
    {
        this.stringValue = null;
        this.longValue = longValue;
    }

    /**
     * @return the text, or null if the value is a number
     */
    public String getStringValue()
    {
        return stringValue;
    }

    /**
     * @return the number, or null if the value is a text
     */
    public Long getLongValue()
    {
        return longValue;
    }
}
