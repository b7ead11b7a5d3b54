/*
 * Looks up, batches and searches Jira users and turns each ApplicationUser into the environment's
 * User value. Single lookups go through UserManager and drop missing or inactive users, and batch
 * lookup repeats that for each distinct key. Search goes through the bridge proxy as the logged-in
 * user and removes repeated results. Every conversion goes through TRANSFORMER, which reads the
 * email-visibility property and queries the avatar service per user, so those settings are applied
 * at conversion time rather than cached.
 */
package com.atlassian.rm.common.env.user;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.avatar.AvatarsDisabledException;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.jira.user.UserSearchServiceBridge;
import com.atlassian.rm.common.bridges.jira.user.UserSearchServiceBridgeProxy;
import com.atlassian.rm.common.env.properties.ApplicationPropertiesAccessor;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.common.env.user.JiraUserService")
class JiraUserService implements EnvironmentUserService
{
    private static final Log LOGGER = Log.with(JiraUserService.class);
    // This is an instance field rather than a static one because the lambda calls instance methods
    // that need the injected services. User receives display name, optional email, optional custom
    // avatar URL, key and username in that order.
    private final Function<ApplicationUser, User> TRANSFORMER = applicationUser -> new User(applicationUser.getDisplayName(),
            getEmailIfVisible(applicationUser), getCustomAvatarUrl(applicationUser),
            applicationUser.getKey(), applicationUser.getUsername());

    private final JiraAuthenticationContext authenticationContext;
    private final UserManager userManager;
    private final AvatarService avatarService;
    private final UserSearchServiceBridgeProxy userSearchServiceBridgeProxy;
    private final ApplicationPropertiesAccessor applicationPropertiesAccessor;

    @Autowired
    public JiraUserService(final JiraAuthenticationContext authenticationContext,
            final UserManager userManager, final AvatarService avatarService,
            final UserSearchServiceBridgeProxy userSearchServiceBridgeProxy,
            final ApplicationPropertiesAccessor applicationPropertiesAccessor)
    {
        this.authenticationContext = authenticationContext;
        this.userManager = userManager;
        this.avatarService = avatarService;
        this.userSearchServiceBridgeProxy = userSearchServiceBridgeProxy;
        this.applicationPropertiesAccessor = applicationPropertiesAccessor;
    }


    @Override
    public Optional<User> getUser(final String userKey)
    {
        final Optional<ApplicationUser> applicationUser =
                Optional.fromNullable(userManager.getUserByKey(userKey));

        // A user found by key but deactivated is reported the same way as an unknown key, as
        // absent.
        if (applicationUser.isPresent() && applicationUser.get().isActive())
        {
            return Optional.of(TRANSFORMER.apply(applicationUser.get()));
        }
        else
        {
            return Optional.absent();
        }
    }

    @Override
    public Map<String, User> getUsers(Collection<String> userIds)
    {
        // Repeated keys are dropped first so each user is looked up once; for example, keys a, a,
        // b give two lookups. Unknown or inactive keys are simply missing from the returned map.
        final Set<String> userIdsHashOnly = Sets.newHashSet(userIds);
        return userIdsHashOnly.stream().map(this::getUser)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toMap(User::getUserId, user -> user, (val1, val2) -> val1));
    }

    @Override
    public List<User> findUsers(final Optional<String> query, final Optional<Integer> maxResults,
            final Collection<String> userIdsToExclude)
    {
        // An absent query is passed on as null, and the search runs with the current user as
        // searcher. maxResults and the exclusions go to the bridge unchanged.
        final List<ApplicationUser> applicationUsers =
                userSearchServiceBridgeProxy.get().findUsersByName(authenticationContext.getUser(),
                        query.orNull(), maxResults, userIdsToExclude);

        return getUniqueUsers(applicationUsers).stream().map(TRANSFORMER).collect(Collectors.toList());
    }


    private Optional<String> getEmailIfVisible(final ApplicationUser applicationUser)
    {
        final Optional<String> emailVisibility = getEmailVisibility();
        // Only the property value hide suppresses addresses. Any other value, or no value, exposes
        // the user's address when it has one.
        if (emailVisibility.isPresent() && "hide".equals(emailVisibility.get()))
        {
            return Optional.absent();
        }
        else
        {
            return Optional.fromNullable(applicationUser.getEmailAddress());
        }
    }

    private Optional<String> getEmailVisibility()
    {
        return applicationPropertiesAccessor.getPropertyValueOrDefault("jira.option.emailvisible");
    }

    private Optional<String> getCustomAvatarUrl(final ApplicationUser applicationUser)
    {
        // Users without a custom avatar get absent, so callers only receive URLs for custom
        // avatars.
        if (hasCustomAvatar(applicationUser))
        {
            return getAvatarUrl(applicationUser);
        }
        return Optional.absent();
    }

    private Optional<String> getAvatarUrl(final ApplicationUser applicationUser)
    {
        try
        {
            final URI avatarUrl = avatarService.getAvatarURL(authenticationContext.getUser(), applicationUser);
            return Optional.of(avatarUrl.toString());
        }
        catch (final AvatarsDisabledException e)
        {
            // With avatars disabled the user is still returned, just without an avatar URL.
            LOGGER.debug("Avatar not loaded due to AvatarsDisabledException.");
            return Optional.absent();
        }
    }

    private boolean hasCustomAvatar(final ApplicationUser applicationUser)
    {
        return avatarService.hasCustomUserAvatar(authenticationContext.getUser(), applicationUser);
    }

    private List<ApplicationUser> getUniqueUsers(final List<ApplicationUser> applicationUsers)
    {
        // A linked set keeps the bridge's result order while dropping repeats judged by
        // ApplicationUser equality; for example, results A, B, A become A, B.
        final Set<ApplicationUser> uniqueUsers = Sets.newLinkedHashSet();

        for (ApplicationUser user : applicationUsers)
        {
            if (!uniqueUsers.contains(user))
            {
                uniqueUsers.add(user);
            }
            else
            {
                // Repeats are only logged at info level with the user key, not treated as an
                // error.
                LOGGER.info("Duplicate user found %s", user.getKey());
            }
        }

        return Lists.newArrayList(uniqueUsers);
    }
}
