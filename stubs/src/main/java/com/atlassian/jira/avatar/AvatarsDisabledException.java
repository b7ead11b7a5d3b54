/*
 * Stand-in for the exception Jira's avatar service throws when avatars are switched off.
 */
package com.atlassian.jira.avatar;

public class AvatarsDisabledException extends Exception
{
    public AvatarsDisabledException()
    {
        super("Avatars are disabled");
    }
}
