/*
 * Specifies the behaviour of JPOVersion through examples: ordering by major, then minor, then
 * patch, and inclusive range checks. A trailing build string is ignored by equals and compareTo
 * but checked by isSameBuild. Parsing accepts "x.y.z" followed by an optional "-build" or ".build"
 * suffix and throws JPOVersionException when the string cannot be read.
 */
package com.atlassian.rm.common.core.meta;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JPOVersionTest
{
    @Test
    public void testIsBetween()
    {
        // 1.8.2 sits above 1.1.27 even though its patch is lower (2 < 27), because the minor value
        // 8 > 1 is decided first.
        assertTrue(new JPOVersion(1, 8, 2).isBetween(new JPOVersion(1, 1, 27), new JPOVersion(42, 8, 3)));
    }

    @Test
    public void testIsBetweenIncludesEdges()
    {
        // Both bounds count as inside the range, so isBetween behaves like lower <= v <= upper.
        assertTrue(new JPOVersion(1, 1, 27).isBetween(new JPOVersion(1, 1, 27), new JPOVersion(42, 8, 3)));
        assertTrue(new JPOVersion(42, 8, 3).isBetween(new JPOVersion(1, 1, 27), new JPOVersion(42, 8, 3)));
    }

    @Test
    public void testIsNotBetween()
    {
        // One patch above the upper bound, 42.8.4 versus 42.8.3, is enough to fall outside the
        // range.
        assertFalse(new JPOVersion(42, 8, 4).isBetween(new JPOVersion(1, 1, 27), new JPOVersion(42, 8, 3)));
    }

    @Test
    public void testIsOlderThan()
    {
        assertTrue(new JPOVersion(1, 8, 2).isOlderThan(new JPOVersion(1, 8, 3)));
        assertFalse(new JPOVersion(1, 8, 3).isOlderThan(new JPOVersion(1, 8, 3)));
    }

    @Test
    public void testIsOlderThanOrEquals()
    {
        assertTrue(new JPOVersion(1, 8, 2).isOlderThanOrEqual(new JPOVersion(1, 8, 3)));
        assertTrue(new JPOVersion(1, 8, 3).isOlderThanOrEqual(new JPOVersion(1, 8, 3)));
    }

    @Test
    public void testIsNewerThan()
    {
        assertTrue(new JPOVersion(1, 8, 4).isNewerThan(new JPOVersion(1, 8, 3)));
        assertFalse(new JPOVersion(1, 8, 4).isNewerThan(new JPOVersion(1, 8, 4)));
    }

    @Test
    public void testIsNewerThanOrEquals()
    {
        assertTrue(new JPOVersion(1, 8, 4).isNewerThanOrEqual(new JPOVersion(1, 8, 3)));
        assertTrue(new JPOVersion(1, 8, 4).isNewerThanOrEqual(new JPOVersion(1, 8, 4)));
    }

    @Test
    public void testBuildHasNoComparisonRelevance()
    {
        // Versions that differ only in their build strings are equal, and compareTo returns 0 for
        // them, consistent with equals.
        assertEquals(new JPOVersion(1, 8, 4, "foo"), new JPOVersion(1, 8, 4, "bar"));
    }

    @Test
    public void testCompareToEquals()
    {
        assertEquals(0, new JPOVersion(1, 8, 4, "foo").compareTo(new JPOVersion(1, 8, 4, "bar")));
    }

    @Test(expected = JPOVersionException.class)
    public void testUnknownVersion() throws JPOVersionException
    {
        // A string with no numeric version parts throws instead of producing a default version.
        new JPOVersion("foobar");
    }

    @Test(expected = JPOVersionException.class)
    public void testInvalidVersion() throws JPOVersionException
    {
        // A non-numeric patch component is rejected, even though the major and minor parts are
        // valid.
        new JPOVersion("1.2.A");
    }

    @Test
    public void testLocalBuildVersion() throws JPOVersionException
    {
        // Since equals ignores the build, assertions of this kind check only the three parsed
        // numbers, not the suffix.
        assertEquals(new JPOVersion("0.0.0.LOCAL-master"), new JPOVersion(0, 0, 0, "LOCAL-master"));
    }

    @Test
    public void testAtlassianStyleBTFReleaseVersion() throws JPOVersionException
    {
        assertEquals(new JPOVersion("1.8.4"), new JPOVersion(1, 8, 4, null));
    }

    @Test
    public void testAtlassianStyleSnapshotVersion() throws JPOVersionException
    {
        assertEquals(new JPOVersion("1.8.4-SNAPSHOT"), new JPOVersion(1, 8, 4, "SNAPSHOT"));
    }

    @Test
    public void testAtlassianStyleSnapshotPatternVersion() throws JPOVersionException
    {
        assertEquals(new JPOVersion("1.8.4-D20150123T012214"), new JPOVersion(1, 8, 4, "D20150123T012214"));
    }

    @Test
    public void testAutomatedBuildVersion() throws JPOVersionException
    {
        // A fourth dot-separated part is read as the build, not as a further version number.
        assertEquals(new JPOVersion("1.0.1.1234"), new JPOVersion(1, 0, 1, "1234"));
    }

    @Test
    public void testOlderThan() throws JPOVersionException
    {
        // The major value decides first: 0 < 1, so the minor 4, patch and build 1355 play no part.
        assertTrue(new JPOVersion("0.4.0").isOlderThan(new JPOVersion("1.0.0.1355")));
    }

    @Test
    public void testNotOlderThan() throws JPOVersionException
    {
        // A build with letters after digits still parses, and 1.2.0 is newer than 1.0.0 whatever
        // the build.
        assertFalse(new JPOVersion("1.2.0.2354foo").isOlderThan(new JPOVersion("1.0.0")));
    }

    @Test
    public void testNotSameBuild() throws JPOVersionException
    {
        // isSameBuild compares the build strings, so timestamps that differ only in the last digit
        // are different builds even though the versions are equal.
        assertFalse(new JPOVersion("1.8.4-D20150123T012214").isSameBuild(new JPOVersion("1.8.4-D20150123T012215")));
    }

    @Test
    public void testSameBuild() throws JPOVersionException
    {
        assertTrue(new JPOVersion("1.8.4-D20150123T012214").isSameBuild(new JPOVersion("1.8.4-D20150123T012214")));
    }
}
