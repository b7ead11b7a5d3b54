/*
 * Stand-in for an outgoing (SMTP) mail server: keeps the messages it is asked to send; nothing goes on
 * the network. A message without recipient or sender is refused.
 */
package com.atlassian.mail.server;

import com.atlassian.mail.Email;
import com.atlassian.mail.MailException;

import java.util.ArrayList;
import java.util.List;

public class InMemorySMTPMailServer implements SMTPMailServer
{
    private final List<Email> sentMessages = new ArrayList<>();

    @Override
    public synchronized void send(final Email email) throws MailException
    {
        if (isBlank(email.getTo()) || isBlank(email.getFrom()))
        {
            throw new MailException("A message needs a recipient and a sender");
        }
        sentMessages.add(email);
    }

    public synchronized List<Email> getSentMessages()
    {
        return new ArrayList<>(sentMessages);
    }

    private static boolean isBlank(final String value)
    {
        return value == null || value.trim().isEmpty();
    }
}
