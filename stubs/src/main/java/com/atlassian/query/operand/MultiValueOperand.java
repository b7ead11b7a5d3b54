/*
 * Stand-in for the query library's list operand, e.g. the (1, 2) of "IN (1, 2)".
 */
package com.atlassian.query.operand;

import java.util.ArrayList;
import java.util.List;

public class MultiValueOperand implements Operand
{
    private final List<Operand> values = new ArrayList<>();

    public MultiValueOperand(final Long... values)
    {
        for (final Long value : values)
        {
            this.values.add(new SingleValueOperand(value));
        }
    }

    public List<Operand> getValues()
    {
        return values;
    }
}
