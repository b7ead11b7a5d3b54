/*
 * Turns collections of Identifiable entities into id sets and id-keyed maps, and maps back into
 * sets. The results are always new hash-based sets and maps, so order is lost and duplicates
 * collapse.
 */
package com.atlassian.rm.common.core;

import com.atlassian.rm.common.basics.Identifiable;
import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Conversions between collections of entities and maps keyed by id.
 */
public class CollectionUtils
{
    private CollectionUtils()
    {
    }

    public static Set<Long> getIdsOfCollection(Collection<? extends Identifiable> collection)
    {
        final Set<Long> ids = Sets.newHashSet();
        for (Identifiable entity : collection)
        {
            // Entities that share an id give one entry: ids 3, 3 and 7 give {3, 7}.
            ids.add(entity.getId());
        }
        return ids;
    }

    public static Set<Long> getIdsOfMap(Map<Long, ? extends Identifiable> map)
    {
        // Returns the keys, which equal the entities' ids only when the map was keyed by id, as
        // transferCollectionToMap does.
        return Sets.newHashSet(map.keySet());
    }

    public static <T extends Identifiable> Map<Long, T> transferCollectionToMap(Collection<T> collection)
    {
        return transformGenericCollectionToMap(collection, Identifiable::getId);
    }

    public static <T> Set<T> transformMapToCollection(Map<?, T> map)
    {
        // Values that are equal by equals collapse to one element.
        return Sets.newHashSet(map.values());
    }

    /**
     * Keys each element by the given function; of elements with the same key the last one is kept.
     */
    public static <K, V> Map<K, V> transformGenericCollectionToMap(Collection<V> collection, Function<? super V, K> keyFunction)
    {
        final Map<K, V> map = Maps.newHashMap();
        for (V element : collection)
        {
            // HashMap accepts a null key, so an element for which the function returns null is
            // stored under null.
            map.put(keyFunction.apply(element), element);
        }
        return map;
    }
}
