/*
 * Sends one plain email from a named sender to a single recipient.
 */
package com.atlassian.rm.common.env.email;

import com.atlassian.rm.common.env.EnvironmentServiceException;

public interface EnvironmentEmailService
{
    /**
     * NoMailServerDefinedException signals that Jira has no outgoing server to send with.
     */
    void sendMail(String fromAddress, String fromName, String toAddress, String subject, String message)
            throws EnvironmentServiceException, NoMailServerDefinedException;
}
