/*
 * Stand-in for the query library's EMPTY operand.
 */
package com.atlassian.query.operand;

public final class EmptyOperand implements Operand
{
    public static final EmptyOperand EMPTY = new EmptyOperand();

    private EmptyOperand()
    {
    }
}
