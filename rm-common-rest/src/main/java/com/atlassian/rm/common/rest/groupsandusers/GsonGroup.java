/*
 * A group as a REST response shows it, with only its name exposed to Gson.
 */
package com.atlassian.rm.common.rest.groupsandusers;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

import java.util.function.Function;

public class GsonGroup implements GsonEntity
{
    /**
     * Turns a group name into its response entity, for mapping over collections or streams.
     */
    public static final Function<String, GsonGroup> TRANSFORMATION = GsonGroup::new;

    @Expose
    private String name;

    @Deprecated
    private GsonGroup()
    {
        //deserialisation
    }

    private GsonGroup(final String name)
    {
        this.name = name;
    }
}
