/*
 * Verifies that TransferOwnershipParameters keeps the current and transfer-to user keys and throws
 * NullPointerException when either one is null.
 */
package com.atlassian.rm.common.core.gdpr;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TransferOwnershipParametersTest
{
    @Test
    public void testBasics()
    {
        // Distinct keys let the assertions catch getters that return the wrong field.
        TransferOwnershipParameters examinee = new TransferOwnershipParameters("userKey1", "userKey2");

        assertEquals("userKey1", examinee.getCurrentUserKey());
        assertEquals("userKey2", examinee.getTransferToUserKey());
    }

    @Test(expected = NullPointerException.class)
    public void testNullCurrentlUserKey()
    {
        new TransferOwnershipParameters(null, "userKey2");
    }

    @Test(expected = NullPointerException.class)
    public void testNullTransferToUserKey()
    {
        new TransferOwnershipParameters("userKey1", null);
    }
}
