/*
 * Stand-in for atlassian-mail's e-mail message.
 */
package com.atlassian.mail;

/**
 * Keeps five properties; atlassian-mail's Email also carries cc, bcc, reply-to and MIME type.
 */
public class Email
{
    private final String to;
    private String from;
    private String fromName;
    private String subject;
    private String body;

    public Email(final String to)
    {
        this.to = to;
    }

    public String getTo()
    {
        return to;
    }

    public String getFrom()
    {
        return from;
    }

    public Email setFrom(final String from)
    {
        this.from = from;
        return this;
    }

    public String getFromName()
    {
        return fromName;
    }

    public Email setFromName(final String fromName)
    {
        this.fromName = fromName;
        return this;
    }

    public String getSubject()
    {
        return subject;
    }

    public Email setSubject(final String subject)
    {
        this.subject = subject;
        return this;
    }

    public String getBody()
    {
        return body;
    }

    public Email setBody(final String body)
    {
        this.body = body;
        return this;
    }
}
