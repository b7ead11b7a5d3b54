/*
 * Stand-in for atlassian-mail's checked exception for a message that cannot be sent.
 */
package com.atlassian.mail;

public class MailException extends Exception
{
    public MailException(final String message)
    {
        super(message);
    }
}
