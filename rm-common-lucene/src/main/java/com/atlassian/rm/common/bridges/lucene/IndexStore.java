/*
 * Opens readers and writers over one index; its factory makes stores.
 */
package com.atlassian.rm.common.bridges.lucene;

import java.io.IOException;

public interface IndexStore
{
    IndexReader openReader() throws IOException;

    IndexWriter openWriter() throws IOException;

    interface Factory
    {
        IndexStore create();
    }
}
