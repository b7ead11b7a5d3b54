/*
 * JSON response entity for a users-and-groups query: a list of groups, a list of users and a
 * resultCut flag. The static from method builds it from a UsersAndGroupsQueryResult by mapping
 * each group name and user description to its Gson form.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.core.groupsandusers.UsersAndGroupsQueryResult;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.stream.Collectors;

public class GsonUsersAndGroupsResponse implements GsonEntity
{
    @Expose
    private List<GsonGroup> groups;

    /**
     * Copied from the query result's isCutResult(). It is boxed to Boolean because the field is
     * filled through the primitive constructor parameter.
     */
    @Expose
    private Boolean resultCut;

    @Expose
    private List<GsonUser> users;

    /**
     * Package-private no-argument constructor that lets Gson create an instance while
     * deserialising.
     */
    @Deprecated
    GsonUsersAndGroupsResponse()
    {
        //deserialisation
    }

    private GsonUsersAndGroupsResponse(final List<GsonGroup> groups, final boolean resultCut, final List<GsonUser> users)
    {
        this.groups = groups;
        this.resultCut = resultCut;
        this.users = users;
    }

    /**
     * Each mapped list keeps the order of the source collection. An empty result gives empty
     * lists, not null. Lists.newArrayList wraps the collected list in a new ArrayList.
     */
    public static GsonUsersAndGroupsResponse from(final UsersAndGroupsQueryResult queryResult)
    {
        final List<GsonGroup> groups = Lists.newArrayList(queryResult.getGroupNames().stream().map(GsonGroup.TRANSFORMATION).collect(
                Collectors.toList()));

        final List<GsonUser> users = Lists.newArrayList(queryResult.getUserDescriptions().stream().map(GsonUser.TRANSFORMATION).collect(
                Collectors.toList()));

        return new GsonUsersAndGroupsResponse(
                groups,
                queryResult.isCutResult(),
                users
        );
    }
}
