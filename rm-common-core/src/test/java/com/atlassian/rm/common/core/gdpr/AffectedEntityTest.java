/*
 * Checks the value behaviour of AffectedEntity: the getters return the constructor values, a null
 * description throws NullPointerException, and both equals and hashCode change when either the
 * description or the occurrence count differs. The Mockito rule gives each test a fresh mock
 * description, so entities built from the field share one description, while mock(...) creates a
 * separate one.
 */
package com.atlassian.rm.common.core.gdpr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.mockito.Mockito.mock;

public class AffectedEntityTest
{
    @Rule public final MethodRule mockitoRule = MockitoJUnit.rule();

    @Mock private AffectedEntityDescription description;

    @Test
    public void testBasics()
    {
        AffectedEntity examinee = new AffectedEntity(description, 10);

        assertEquals(description, examinee.getDescription());
        assertEquals(10, examinee.getNumberOfOccurrences());
    }

    @Test(expected = NullPointerException.class)
    public void testNullDescription()
    {
        new AffectedEntity(null, 10);
    }

    @Test
    public void testEquals()
    {
        AffectedEntity entity1 = new AffectedEntity(description, 10);
        AffectedEntity entity2 = new AffectedEntity(description, 10);
        AffectedEntity entity3 = new AffectedEntity(description, 1);
        // A separately created mock is a different description, since Mockito mocks compare by
        // identity unless stubbed.
        AffectedEntity entity4 = new AffectedEntity(mock(AffectedEntityDescription.class), 10);

        assertEquals(entity1, entity1);
        assertEquals(entity1, entity2);

        assertNotEquals(entity1, entity3);
        assertNotEquals(entity1, entity4);
    }

    @Test
    public void testHashCode()
    {
        AffectedEntity entity1 = new AffectedEntity(description, 10);
        AffectedEntity entity2 = new AffectedEntity(description, 10);
        AffectedEntity entity3 = new AffectedEntity(description, 1);
        AffectedEntity entity4 = new AffectedEntity(mock(AffectedEntityDescription.class), 10);

        assertHashEquals(entity1, entity1);
        assertHashEquals(entity1, entity2);

        assertHashNotEquals(entity1, entity3);
        assertHashNotEquals(entity1, entity4);
    }

    /**
     * These helpers compare only hashCode values, so hashing is checked apart from equals.
     */
    private static <T> void assertHashEquals(final T expected, final T actual)
    {
        assertEquals(expected.hashCode(), actual.hashCode());
    }

    private static <T> void assertHashNotEquals(final T expected, final T actual)
    {
        assertNotEquals(expected.hashCode(), actual.hashCode());
    }
}
