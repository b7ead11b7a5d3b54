package com.atlassian.rm.common.env.email;

/**
 * Jira has no outgoing mail server to send with.
 */
public class NoMailServerDefinedException extends Exception
{
    public NoMailServerDefinedException(final String message)
    {
        super(message);
    }
}
