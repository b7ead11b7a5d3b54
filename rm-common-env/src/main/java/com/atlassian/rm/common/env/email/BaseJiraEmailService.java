package com.atlassian.rm.common.env.email;

import com.atlassian.mail.server.MailServerManager;
import com.atlassian.rm.common.env.EnvironmentServiceException;

/**
 * This generic service can be used as a convenient base class for creating a server implementation of an
 * EnvironmentEmailService for Jira.
 */
public abstract class BaseJiraEmailService implements EnvironmentEmailService
{
    private final JiraEmailSender emailSender;

    /**
     * Each subclass instance builds its own sender around the given mail server manager.
     */
    public BaseJiraEmailService(MailServerManager mailServerManager)
    {
        emailSender = new JiraEmailSender(mailServerManager);
    }

    @Override
    public void sendMail(String fromAddress, String fromName, String toAddress, String subject,
                         String message) throws EnvironmentServiceException, NoMailServerDefinedException
    {
        try
        {
            emailSender.sendMail(fromAddress, fromName, toAddress, subject, message);
        }
        catch (NoMailServerDefinedException e)
        {
            // Rethrown unchanged so callers can tell a missing mail server apart. Without this
            // clause, the general catch below would wrap it.
            throw e;
        }
        catch (Exception e)
        {
            // Every other failure is wrapped, so callers see only the two declared exception
            // types.
            throw new EnvironmentServiceException(e);
        }
    }
}
