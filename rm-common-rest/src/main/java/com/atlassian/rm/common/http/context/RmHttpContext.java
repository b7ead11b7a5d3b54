package com.atlassian.rm.common.http.context;

import com.google.common.base.Optional;

/**
 * The parameters and body of the HTTP request being handled.
 */
public interface RmHttpContext
{
    Optional<String> getQueryParameter(String parameter);

    Optional<String> getPathParameter(String parameter);

    <T> T getRequestEntity(Class<T> type);
}
