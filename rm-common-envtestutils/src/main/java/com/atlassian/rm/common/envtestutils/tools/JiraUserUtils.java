/*
 * Sets up and tears down users for environment tests through Jira bridge proxies, fetching each
 * bridge with get() at the time of use. Users are described by BasicUser and resolved to
 * ApplicationUser by username through the user manager bridge. Creating users, deleting users and
 * setting avatars are done as the user returned by getAdminUser, so that account must already
 * exist. Creation and key lookup fail the running test when they don't succeed, while deletion
 * quietly does nothing when validation fails.
 */
package com.atlassian.rm.common.envtestutils.tools;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.AddException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarManagerBridge;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarServiceBridge;
import com.atlassian.rm.common.bridges.jira.avatar.AvatarServiceBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserManagerBridge;
import com.atlassian.rm.common.bridges.jira.user.UserManagerBridgeProxy;
import com.atlassian.rm.common.bridges.jira.user.UserServiceBridge;
import com.atlassian.rm.common.bridges.jira.user.UserServiceBridgeProxy;
import com.atlassian.rm.common.envtestutils.BasicUser;
import com.atlassian.rm.common.envtestutils.User;
import com.google.common.base.Optional;

import org.junit.Assert;

public class JiraUserUtils implements UserUtils
{

    private final UserServiceBridgeProxy userServiceBridgeProxy;
    private final UserManagerBridgeProxy userManagerBridgeProxy;
    private final AvatarServiceBridgeProxy avatarServiceBridgeProxy;
    private final AvatarManagerBridgeProxy avatarManagerBridgeProxy;

    public JiraUserUtils(final UserServiceBridgeProxy userServiceBridgeProxy, final UserManagerBridgeProxy userManagerBridgeProxy, AvatarServiceBridgeProxy avatarServiceBridgeProxy, AvatarManagerBridgeProxy avatarManagerBridgeProxy)
    {
        this.userServiceBridgeProxy = userServiceBridgeProxy;
        this.userManagerBridgeProxy = userManagerBridgeProxy;
        this.avatarServiceBridgeProxy = avatarServiceBridgeProxy;
        this.avatarManagerBridgeProxy = avatarManagerBridgeProxy;
    }

    /**
     * Looks the account named by User.ADMIN up again on each call; other methods here use it as
     * the acting user.
     */
    public ApplicationUser getAdminUser()
    {
        return userManagerBridgeProxy.get().getUserByName(User.ADMIN.getUsername());
    }

    public ApplicationUser getNonAdminUser()
    {
        return userManagerBridgeProxy.get().getUserByName(User.NON_ADMIN.getUsername());
    }

    public void createUser(BasicUser basicUser) throws Exception
    {
        final String userName = basicUser.getUsername();
        final String password = basicUser.getPassword();
        final String email = userName + "@testmail.example";

        // The password goes in twice, as password and confirmation, so the pair always matches;
        // the username is reused as the last argument.
        UserService.CreateUserValidationResult creationValidationResult = userServiceBridgeProxy.get().validateCreateUserForSetup(getAdminUser(), userName, password, password, email, basicUser.getUsername());
        // Fails the running test with the validation errors, for example when the user already exists.
        Assert.assertTrue(creationValidationResult.getErrorCollection().toString(), creationValidationResult.isValid());
        // Creation takes the validated result, so it only runs once the assertion above has
        // passed.
        userServiceBridgeProxy.get().createUserNoNotification(creationValidationResult);
    }

    public void deleteUser(BasicUser basicUser)
    {
        UserService.DeleteUserValidationResult deleteUserValidationResult = userServiceBridgeProxy.get().validateDeleteUser(getAdminUser(), basicUser.getUsername());
        // When validation fails, the method returns without deleting and without raising anything,
        // so callers get no signal that nothing was removed.
        if (deleteUserValidationResult.isValid())
        {
            // The admin user is looked up again here rather than reused from the validation call.
            userServiceBridgeProxy.get().removeUser(getAdminUser(), deleteUserValidationResult);
        }
    }

    public void removeUserFromGroup(final BasicUser basicUser, final String groupName) throws RemoveException, PermissionException
    {
        // Resolves the username to an ApplicationUser before the group call; RemoveException and
        // PermissionException from the service reach the caller as declared.
        userServiceBridgeProxy.get().removeUserFromGroup(userManagerBridgeProxy.get().getUserByName(basicUser.getUsername()), groupName);
    }

    public void addUserToGroup(final BasicUser basicUser, final String groupName) throws AddException, PermissionException
    {
        // Mirrors removeUserFromGroup: the username is resolved first, and AddException or
        // PermissionException propagate to the caller.
        userServiceBridgeProxy.get().addUserToGroup(userManagerBridgeProxy.get().getUserByName(basicUser.getUsername()), groupName);
    }

    public void setCustomAvatar(ApplicationUser applicationUser)
    {
        // Sets the given user's avatar, acting as the admin user, to the id the avatar manager
        // reports as its anonymous avatar.
        avatarServiceBridgeProxy.get().setCustomUserAvatar(
            getAdminUser(),
            applicationUser,
            avatarManagerBridgeProxy.get().getAnonymousAvatarId());
    }

    public String getUserKey(BasicUser basicUser)
    {
        Optional<String> userKeyForUsername = userServiceBridgeProxy.get().getUserKeyForUsername(basicUser.getUsername());
        // An absent Optional fails the test with "<username> not found!" before get() is reached,
        // so the get() below only runs on a present value.
        Assert.assertTrue(basicUser.getUsername() + " not found!",  userKeyForUsername.isPresent());
        return userKeyForUsername.get();
    }

}
