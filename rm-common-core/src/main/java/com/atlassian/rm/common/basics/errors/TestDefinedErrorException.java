package com.atlassian.rm.common.basics.errors;

import java.util.Collection;

/**
 * An exception that carries a defined error code and messages for the client.
 */
public interface TestDefinedErrorException
{
    String getDefinedErrorCode();

    Collection<String> getErrorMessages();
}
