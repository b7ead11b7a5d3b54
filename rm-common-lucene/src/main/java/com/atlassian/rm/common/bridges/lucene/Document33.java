/*
 * Adapts a Lucene Document to the bridge's Document interface by holding the Lucene instance and
 * forwarding each call to it. Fields cross the boundary as Field33 wrappers: add unwraps them, and
 * getField and getFields wrap Lucene Fieldables on the way out. IndexWriter33 later unwraps the
 * document through getLuceneValue, so writers accept only Document33 instances.
 */
package com.atlassian.rm.common.bridges.lucene;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import org.apache.lucene.document.Fieldable;

public class Document33 implements Document
{

  private final org.apache.lucene.document.Document document;

  public Document33(final org.apache.lucene.document.Document document)
  {
    this.document = document;
  }

  org.apache.lucene.document.Document getLuceneValue()
  {
    return document;
  }


  @Override
  public void add(final Field field)
  {
    // The cast means any Field not made by Field33.Factory fails with ClassCastException.
    document.add(((Field33) field).getLuceneValue());
  }

  @Override
  public void removeField(final String name)
  {
    document.removeField(name);
  }

  @Override
  public Field getField(final String name)
  {
    final Fieldable fieldable = document.getFieldable(name);
    return fieldable == null ? null : new Field33(fieldable);
  }

  @Override
  public List<Field> getFields()
  {
    // Guava returns a lazy view, so each element access wraps the Lucene Fieldable in a fresh
    // Field33.
    return Lists.transform(document.getFields(), new Function<Fieldable, Field>()
    {
      public Field apply(final Fieldable fieldable)
      {
        return new Field33(fieldable);
      }
    });
  }


  @Override
  public String getValue(final String name)
  {
    return document.get(name);
  }

  @Override
  public List<String> getValues(final String name)
  {
    return Arrays.asList(document.getValues(name));
  }

  public static class Factory implements Document.Factory
  {

    @Override
    public Document create()
    {
      return (new Document33 (new org.apache.lucene.document.Document()));
    }

  }

}
