/*
 * Scans com.atlassian.rm with the shared entity tester for four Gson entity rules: naming prefix,
 * an empty constructor, Expose annotations only inside Gson entities, and no primitive exposed
 * fields.
 */
package com.atlassian.rm.teams.plugin.rest;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.rest.tools.EntityTester;

import org.junit.Test;

public class GsonEntityTest {
    @Test
    public void testAllGsonEntitiesHaveTheCorrectPrefix() {
        EntityTester.testPrefix("com.atlassian.rm");
    }

    @Test
    public void testAllGsonEntitiesHaveAnEmptyConstructor() {
        EntityTester.testEmptyConstructor(GsonEntity.class, "com.atlassian.rm");
    }

    @Test
    public void testAllExposeFieldsAreInGsonEntities() {
        EntityTester.testExposeAnnotations("com.atlassian.rm");
    }

    @Test
    public void testAllExposeFieldsAreNonPrimitive() {
        EntityTester.testPrimitiveExposes("com.atlassian.rm");
    }
}
