package com.atlassian.rm.common.basics.gson.entities;

/**
 * Marks a class as a Gson entity: a REST request or response body (de)serialized with Gson.
 */
public interface GsonEntity
{
}
