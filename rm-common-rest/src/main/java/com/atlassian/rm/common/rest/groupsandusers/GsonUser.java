/*
 * A user as a REST response shows it. TRANSFORMATION builds one from a core UserDescription, while
 * the deprecated no-arg constructor serves Gson.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.core.groupsandusers.UserDescription;
import com.google.gson.annotations.Expose;

import java.util.function.Function;

/**
 * A user in a users-and-groups response; email and avatar URL are left out where unknown.
 */
public class GsonUser implements GsonEntity
{
    /**
     * Maps a UserDescription to its response entity, for use over collections or streams.
     */
    public static final Function<UserDescription, GsonUser> TRANSFORMATION = GsonUser::new;

    @Expose
    private String key;

    @Expose
    private String name;

    @Expose
    private String displayName;

    @Expose
    private String email;

    @Expose
    private String avatarUrl;

    @Deprecated
    private GsonUser()
    {
        //deserialisation
    }

    /**
     * All five values are read once here. A later change to the description is not reflected in an
     * entity already built.
     */
    private GsonUser(final UserDescription user)
    {
        this.key = user.getKey();
        this.name = user.getName();
        this.displayName = user.getDisplayName();
        this.email = user.getEmail();
        this.avatarUrl = user.getAvatarUrl();
    }
}
