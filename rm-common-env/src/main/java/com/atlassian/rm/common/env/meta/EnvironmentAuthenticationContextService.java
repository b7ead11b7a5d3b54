package com.atlassian.rm.common.env.meta;

public interface EnvironmentAuthenticationContextService
{
    /**
     * Only for a logged-in user.
     */
    String getCurrentUserKey();

    boolean isLoggedIn();
}
