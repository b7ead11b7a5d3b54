/*
 * Stand-in for the query library's plain terminal clause: keeps the field name, operator and operand.
 */
package com.atlassian.query.clause;

import com.atlassian.query.operand.Operand;
import com.atlassian.query.operator.Operator;

public class TerminalClauseImpl implements TerminalClause
{
    private final String name;
    private final Operator operator;
    private final Operand operand;

    public TerminalClauseImpl(final String name, final Operator operator, final Operand operand)
    {
        this.name = name;
        this.operator = operator;
        this.operand = operand;
    }

    @Override
    public String getName()
    {
        return name;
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
