/*
 * Stand-in for the JQL operators of Atlassian's query library (those the code names).
 */
package com.atlassian.query.operator;

public enum Operator
{
    EQUALS,
    NOT_EQUALS,
    IN,
    NOT_IN,
    IS,
    IS_NOT,
    GREATER_THAN
}
