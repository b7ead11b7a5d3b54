/*
 * Stand-in for Jira's operand resolver: resolves single values, lists (flattened) and EMPTY; there are no JQL
 * functions here.
 */
package com.atlassian.jira.jql.operand;

import com.atlassian.jira.jql.query.QueryCreationContext;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operand.EmptyOperand;
import com.atlassian.query.operand.MultiValueOperand;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;

import java.util.ArrayList;
import java.util.List;

public class SimpleJqlOperandResolver implements JqlOperandResolver
{
    @Override
    public List<QueryLiteral> getValues(final QueryCreationContext queryCreationContext, final Operand operand,
            final TerminalClause terminalClause)
    {
        final List<QueryLiteral> values = new ArrayList<>();
        if (operand instanceof EmptyOperand)
        {
            values.add(new QueryLiteral());
        }
        else if (operand instanceof SingleValueOperand)
        {
            final SingleValueOperand single = (SingleValueOperand) operand;
            values.add(single.getLongValue() != null ? new QueryLiteral(single.getLongValue())
                    : new QueryLiteral(single.getStringValue()));
        }
        else
        {
            // Any operand that is neither empty nor single is treated as a list, so a function
            // operand gives a ClassCastException here, where Jira resolves it by running the
            // function.
            for (final Operand value : ((MultiValueOperand) operand).getValues())
            {
                values.addAll(getValues(queryCreationContext, value, terminalClause));
            }
        }
        return values;
    }
}
