/*
 * Test-only entity holding a single GsonValueField title. It serves as the smallest object for the
 * serialize and deserialize tests, and as the nested type inside MockedGsonIssue.
 */
package com.atlassian.rm.common.rest.adapter;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.gson.entities.GsonValueField;
import com.google.gson.annotations.Expose;

class MockedGsonIssueDescription implements GsonEntity
{
    @Expose
    private GsonValueField<String> title;

    /**
     * Gson can use this private constructor when it deserializes into the class.
     */
    @Deprecated
    private MockedGsonIssueDescription() {}

    MockedGsonIssueDescription(GsonValueField<String> title)
    {
        this.title = title;
    }

    /**
     * Returns the stored field object as is, so tests can check both its value and whether it is
     * defined.
     */
    public GsonValueField<String> getTitle()
    {
        return title;
    }
}
