package com.atlassian.rm.common.env.groups;

import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The host's user groups.
 */
public interface EnvironmentGroupService
{
    /**
     * The names of the groups matching the query, without the excluded ones, at most resultLimit if present.
     */
    List<String> findGroups(String query, Collection<String> excluded, Optional<Integer> resultLimit)
            throws EnvironmentServiceException;

    /**
     * The given names that belong to no existing group.
     */
    Set<String> filterNonExistingGroupNames(Set<String> names);
}
