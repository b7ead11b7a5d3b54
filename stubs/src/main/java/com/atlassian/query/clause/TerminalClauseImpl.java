/*
 * Stand-in for the query library's plain terminal clause: keeps the operator and operand.
 */
package com.atlassian.query.clause;

import com.atlassian.query.operand.Operand;
import com.atlassian.query.operator.Operator;

public class TerminalClauseImpl implements TerminalClause
{
    private final Operator operator;
    private final Operand operand;

    public TerminalClauseImpl(final Operator operator, final Operand operand)
    {
        this.operator = operator;
        this.operand = operand;
    }

    @Override
    public Operator getOperator()
    {
        return operator;
    }

    @Override
    public Operand getOperand()
    {
        return operand;
    }
}
