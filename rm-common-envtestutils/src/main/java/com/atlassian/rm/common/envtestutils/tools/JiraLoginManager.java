/*
 * Switches the Jira authenticated user for environment tests and remembers who is logged in.
 * loginFor reads the Login annotation on a test method, defaulting to ADMIN, and like loginAsAdmin
 * hands off to login, which owns the state. activeUser records the last requested User, and
 * loggedInUser records the ApplicationUser the authentication context reports afterwards.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.bridges.jira.login.LoginServiceBridge;
import com.atlassian.rm.common.bridges.jira.login.LoginServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.security.JiraAuthenticationContextBridge;
import com.atlassian.rm.common.bridges.jira.security.JiraAuthenticationContextBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserManagerBridge;
import com.atlassian.rm.common.bridges.jira.user.UserManagerBridgeProxy;
import com.atlassian.rm.common.envtestutils.User;
import com.atlassian.rm.common.envtestutils.annotations.Login;

import java.lang.reflect.Method;

public class JiraLoginManager implements LoginManager
{
    private final LoginServiceBridgeProxy loginServiceBridgeProxy;
    private final UserManagerBridgeProxy userManagerBridgeProxy;
    private final JiraAuthenticationContextBridgeProxy authenticationContextBridgeProxy;

    /**
     * Both stay null before the first login and after a NO_USER login; activeUser alone decides
     * whether login must authenticate again.
     */
    private User activeUser;
    private ApplicationUser loggedInUser;

    public JiraLoginManager(LoginServiceBridgeProxy loginServiceBridgeProxy,
                            UserManagerBridgeProxy userManagerBridgeProxy,
                            JiraAuthenticationContextBridgeProxy authenticationContextBridgeProxy)
    {
        this.loginServiceBridgeProxy = loginServiceBridgeProxy;
        this.userManagerBridgeProxy = userManagerBridgeProxy;
        this.authenticationContextBridgeProxy = authenticationContextBridgeProxy;
    }

    public ApplicationUser getLoggedInUser()
    {
        return loggedInUser;
    }

    @Override
    public void loginFor(Method method)
    {
        final Login login = method.getAnnotation(Login.class);

        // A method without the annotation runs as ADMIN.
        final User user = login != null ? login.user() : User.ADMIN;

        login(user);
    }

    @Override
    public void loginAsAdmin()
    {
        login(User.ADMIN);
    }

    @Override
    public void login(User user)
    {
        // NO_USER clears the context and both fields, so the next login for any user authenticates
        // afresh.
        if (user == User.NO_USER)
        {
            authenticationContextBridgeProxy.get().clearLoggedInUser();
            activeUser = null;
            loggedInUser = null;
        }
        else if (user != activeUser)
        {
            activeUser = user;
            // The user is found by username, authenticated with the User's password, set as the
            // context user, then authenticated again as whatever the context now reports.
            // loggedInUser is read back from the context, not taken from the lookup.
            final ApplicationUser userToAuthenticate = userManagerBridgeProxy.get().getUserByName(user.getUsername());
            loginServiceBridgeProxy.get().authenticate(userToAuthenticate, user.getPassword());
            authenticationContextBridgeProxy.get().setLoggedInUser(userToAuthenticate);
            loginServiceBridgeProxy.get().authenticate(authenticationContextBridgeProxy.get().getLoggedInUser(), user.getPassword());
            loggedInUser = authenticationContextBridgeProxy.get().getLoggedInUser();
        }
    }
}
