/*
 * Stand-in for atlassian-mail's mail server manager: no outgoing server until one is set.
 */
package com.atlassian.mail.server;

public class InMemoryMailServerManager implements MailServerManager
{
    private volatile SMTPMailServer defaultSMTPMailServer;

    public void setDefaultSMTPMailServer(final SMTPMailServer smtpMailServer)
    {
        this.defaultSMTPMailServer = smtpMailServer;
    }

    @Override
    public SMTPMailServer getDefaultSMTPMailServer()
    {
        return defaultSMTPMailServer;
    }
}
