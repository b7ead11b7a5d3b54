/*
 * Stand-in for Jira's global permission keys (only the one the plug-in asks for).
 */
package com.atlassian.jira.permission;

public enum GlobalPermissionKey
{
    ADMINISTER
}
