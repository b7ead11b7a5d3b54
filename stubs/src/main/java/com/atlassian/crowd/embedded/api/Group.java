/*
 * Stand-in for the user directory's group type.
 */
package com.atlassian.crowd.embedded.api;

public interface Group
{
    String getName();
}
