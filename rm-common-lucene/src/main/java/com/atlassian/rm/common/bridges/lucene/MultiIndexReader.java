package com.atlassian.rm.common.bridges.lucene;

/**
 * A reader over several readers, whose positions run through the sub-readers in turn.
 */
public interface MultiIndexReader extends IndexReader
{
}
