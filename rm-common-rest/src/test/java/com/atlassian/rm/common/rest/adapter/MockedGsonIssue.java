/*
 * Test-only entity with two description fields and an id, used to check that GsonValueField is
 * handled correctly when nested two levels deep inside an object Gson serializes.
 */
package com.atlassian.rm.common.rest.adapter;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

class MockedGsonIssue implements GsonEntity
{
    @Expose
    private MockedGsonIssueDescription values;

    @Expose
    private MockedGsonIssueDescription originals;

    @Expose
    private String id;

    /**
     * Gson can create instances through this private no-argument constructor when it reads JSON.
     */
    @Deprecated
    private MockedGsonIssue() {}

    public MockedGsonIssue(String id, MockedGsonIssueDescription values, MockedGsonIssueDescription originals)
    {
        this.id = id;
        this.values = values;
        this.originals = originals;
    }
}
