/*
 * Stand-in for Jira's JSON exception; thrown for what org.json rejects.
 */
package com.atlassian.jira.util.json;

public class JSONException extends Exception
{
    public JSONException(final Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
