/*
 * Builds one email from the sender address, sender name, recipient, subject and body, and sends it
 * through the default SMTP server that Jira's MailServerManager reports.
 */
package com.atlassian.rm.common.env.email;

import com.atlassian.mail.Email;
import com.atlassian.mail.MailException;
import com.atlassian.mail.server.MailServerManager;
import com.atlassian.mail.server.SMTPMailServer;

/**
 * Sends a message through Jira's outgoing mail server.
 */
class JiraEmailSender
{
    private final MailServerManager mailServerManager;

    JiraEmailSender(final MailServerManager mailServerManager)
    {
        this.mailServerManager = mailServerManager;
    }

    void sendMail(final String fromAddress, final String fromName, final String toAddress, final String subject,
            final String message) throws NoMailServerDefinedException, MailException
    {
        // The server is looked up on every call, so one configured after construction is still
        // used.
        final SMTPMailServer mailServer = mailServerManager.getDefaultSMTPMailServer();
        // Without this check the send would dereference null; callers get a checked exception they
        // can report instead.
        if (mailServer == null)
        {
            throw new NoMailServerDefinedException("No outgoing mail server is defined.");
        }
        // A MailException from the server propagates to the caller unchanged.
        mailServer.send(new Email(toAddress).setFrom(fromAddress).setFromName(fromName).setSubject(subject).setBody(message));
    }
}
