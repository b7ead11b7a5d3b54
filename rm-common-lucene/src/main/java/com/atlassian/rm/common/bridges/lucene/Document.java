package com.atlassian.rm.common.bridges.lucene;

import java.util.List;

/**
 * A document of the index, made of named fields.
 */
public interface Document
{
    void add(Field field);

    void removeField(String name);

    /**
     * @return the first field with this name, or null if there is none
     */
    Field getField(String name);

    List<Field> getFields();

    /**
     * @return the first stored value of the named field, or null if there is none
     */
    String getValue(String name);

    List<String> getValues(String name);

    interface Factory
    {
        Document create();
    }
}
