/*
 * Stand-in for atlassian-mail's mail server manager.
 */
package com.atlassian.mail.server;

public interface MailServerManager
{
    /**
     * @return the outgoing mail server, or null when none is defined
     */
    SMTPMailServer getDefaultSMTPMailServer();
}
