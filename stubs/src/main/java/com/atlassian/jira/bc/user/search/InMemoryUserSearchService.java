/*
 * Stand-in for Jira's user search: searches the user manager's active users for a case-insensitive
 * substring of username, display name or e-mail address, sorted by display name. Anonymous searchers
 * find nobody.
 */
package com.atlassian.jira.bc.user.search;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class InMemoryUserSearchService implements UserSearchService
{
    private final UserManager userManager;

    public InMemoryUserSearchService(final UserManager userManager)
    {
        this.userManager = userManager;
    }

    @Override
    public List<ApplicationUser> findUsers(final ApplicationUser searcher, final String query, final UserSearchParams params)
    {
        final boolean emptyQuery = query == null || query.trim().isEmpty();
        if (searcher == null || (emptyQuery && !params.allowEmptyQuery()))
        {
            return List.of();
        }
        final String needle = emptyQuery ? "" : query.trim().toLowerCase(Locale.ROOT);
        return userManager.getAllUsers().stream()
                .filter(ApplicationUser::isActive)
                .filter(user -> matches(user.getUsername(), needle) || matches(user.getDisplayName(), needle)
                        || matches(user.getEmailAddress(), needle))
                .filter(params.getFilter())
                .sorted(Comparator.comparing(ApplicationUser::getDisplayName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)))
                .limit(params.getMaxResults() == null ? Long.MAX_VALUE : params.getMaxResults())
                .collect(Collectors.toList());
    }

    private static boolean matches(final String value, final String needle)
    {
        // Any substring counts as a match here, whereas Jira matches only the start of the
        // username, display name or e-mail address and of the single words in them.
        return value != null && value.toLowerCase(Locale.ROOT).contains(needle);
    }
}
