/*
 * A users-and-groups query as sent in JSON. toSystemRequest turns it into the core
 * UsersAndGroupsQuery, whose factory does the validation.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQuery;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A users-and-groups query as the REST client sends it. Without a limit, the result is not limited.
 */
public class GsonUsersAndGroupsRequest implements GsonEntity
{
    @Expose
    private String query;

    @Expose
    private List<String> excludedGroups;

    @Expose
    private List<String> excludedUsers;

    /**
     * Boxed, so it stays null when the JSON omits it; it is passed on to the core query unchanged.
     */
    @Expose
    private Boolean includeUsers;

    /**
     * Nothing but deserialization sets it, since the public constructor takes no limit. A null
     * becomes Optional.absent in toSystemRequest.
     */
    @Expose
    private Integer limit;

    @Deprecated
    private GsonUsersAndGroupsRequest()
    {
        //deserialisation
    }

    public GsonUsersAndGroupsRequest(final String query, final List<String> excludedGroups, final List<String> excludedUsers,
            final Boolean includeUsers)
    {
        this.query = query;
        this.excludedGroups = excludedGroups;
        this.excludedUsers = excludedUsers;
        this.includeUsers = includeUsers;
    }

    /**
     * The fields are forwarded as they are, and UsersAndGroupsQuery.create throws
     * DataValidationException when they don't validate.
     */
    public UsersAndGroupsQuery toSystemRequest() throws DataValidationException
    {
        return UsersAndGroupsQuery.create(query, excludedGroups, excludedUsers, Optional.fromNullable(limit), includeUsers);
    }
}
