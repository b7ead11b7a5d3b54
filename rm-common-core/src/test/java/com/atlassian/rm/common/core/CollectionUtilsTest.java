/*
 * Tests the CollectionUtils helpers that turn a collection of Identifiable objects into an id set,
 * an id-keyed map and back into a set, plus a generic map builder that takes a key function.
 * Before each test, setup rebuilds a list of three entities with ids 1, 2 and 3 and keeps each one
 * in a field, so map lookups can be checked against the exact instances.
 */
package com.atlassian.rm.common.core;

import com.atlassian.rm.common.basics.Identifiable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import static com.google.common.collect.Lists.newArrayList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectionUtilsTest
{
    /**
     * MyEntity does not override equals or hashCode, so every equality check on it in these tests
     * matches only the same instance.
     */
    static class MyEntity implements Identifiable
    {
        private final long id;

        MyEntity(long id)
        {
            this.id = id;
        }

        public long getId()
        {
            return id;
        }
    }

    private Collection<MyEntity> collection;

    private MyEntity entity1;
    private MyEntity entity2;
    private MyEntity entity3;

    @Before
    public void setup()
    {
        // The assignments inside the argument list store each new entity in its field while also
        // adding it to the list.
        collection = newArrayList(entity1 = createEntity(1L), entity2 = createEntity(2L), entity3 = createEntity(3L));
    }

    @Test
    public void testGetIdsOfCollection()
    {
        Set<Long> idCollection = CollectionUtils.getIdsOfCollection(collection);
        // containsAll only checks that ids 1, 2 and 3 are present; an extra id in the set would
        // not fail this check.
        assertTrue(idCollection.containsAll(newArrayList(1L, 2L, 3L)));
    }

    @Test
    public void testTransfer()
    {
        Map<Long, MyEntity> map = CollectionUtils.transferCollectionToMap(collection);
        assertEquals(map.get(1L), entity1);
        assertEquals(map.get(2L), entity2);
        assertEquals(map.get(3L), entity3);

        // Converting the map back must give a set holding every original entity; identity equality
        // means they are the same objects.
        Set<MyEntity> transferedCollection = CollectionUtils.transformMapToCollection(map);
        assertTrue(transferedCollection.containsAll(collection));
    }

    @Test
    public void testTransferGenericCollectionWithDuplicateKeys()
    {
        // The key "1" appears twice, and the test expects three entries with no exception, so
        // duplicate keys collapse into one entry.
        Collection<String> entries = newArrayList("1", "2", "1", "3");
        Map<String, String> map = CollectionUtils.transformGenericCollectionToMap(entries, input -> input);
        assertEquals(3, map.size());
        assertTrue(map.keySet().containsAll(newArrayList("1", "2", "3")));
        assertEquals(map.get("1"), "1");
        assertEquals(map.get("2"), "2");
        assertEquals(map.get("3"), "3");
    }

    @Test
    public void testIdsOfMap()
    {
        Map<Long, MyEntity> map = CollectionUtils.transferCollectionToMap(collection);
        Set<Long> idCollection = CollectionUtils.getIdsOfMap(map);
        assertTrue(idCollection.containsAll(newArrayList(1L, 2L, 3L)));
    }

    private MyEntity createEntity(long id)
    {
        return new MyEntity(id);
    }
}
