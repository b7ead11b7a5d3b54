/*
 * Stand-in for a JQL clause of Atlassian's query library that compares one field with an operand.
 */
package com.atlassian.query.clause;

import com.atlassian.query.operand.Operand;
import com.atlassian.query.operator.Operator;

public interface TerminalClause
{
    Operator getOperator();

    Operand getOperand();
}
