/*
 * Verifies that ChangeUserKeyParameters keeps the original and target user keys it is given and
 * rejects null for either one with NullPointerException.
 */
package com.atlassian.rm.common.core.gdpr;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChangeUserKeyParametersTest
{
    @Test
    public void testBasics()
    {
        // The two keys are different strings, so swapped getters would fail these assertions.
        ChangeUserKeyParameters examinee = new ChangeUserKeyParameters("userKey1", "JIRAUSER99999");

        assertEquals("userKey1", examinee.getOriginalUserKey());
        assertEquals("JIRAUSER99999", examinee.getTargetUserKey());
    }

    @Test(expected = NullPointerException.class)
    public void testNullOriginalUserKey()
    {
        new ChangeUserKeyParameters(null, "JIRAUSER99999");
    }

    @Test(expected = NullPointerException.class)
    public void testNullTargetUserKey()
    {
        new ChangeUserKeyParameters("userKey1", null);
    }


}
