/*
 * Stand-in for the right-hand side of a JQL clause in Atlassian's query library.
 */
package com.atlassian.query.operand;

public interface Operand
{
}
