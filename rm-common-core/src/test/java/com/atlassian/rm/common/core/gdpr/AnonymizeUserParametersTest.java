/*
 * Verifies that AnonymizeUserParameters returns the user key it was given and rejects a null key
 * with NullPointerException.
 */
package com.atlassian.rm.common.core.gdpr;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AnonymizeUserParametersTest
{
    @Test
    public void testBasics()
    {
        AnonymizeUserParameters examinee = new AnonymizeUserParameters("userKey");

        assertEquals("userKey", examinee.getUserKey());
    }

    @Test(expected = NullPointerException.class)
    public void testNullUserKey()
    {
        new AnonymizeUserParameters(null);
    }
}
