/*
 * Checks that GsonErrorReportRequest maps the email contract JSON onto its three getters. It also
 * checks that a null error report, recipient address or sender name leads to
 * DataValidationException.
 */
package com.atlassian.rm.common.rest.email;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.rest.tools.Contracts;

import org.junit.Assert;
import org.junit.Test;

public class GsonErrorReportRequestTest
{
    @Test
    public void testContract() throws Exception
    {
        // The asserted strings below must match the fields in the input.json contract resource.
        GsonErrorReportRequest gsonErrorReportRequest =
                Contracts.fromContract("/contracts/email/input.json", GsonErrorReportRequest.class);

        Assert.assertEquals("foo", gsonErrorReportRequest.getErrorReport());
        Assert.assertEquals("someone@mail.example", gsonErrorReportRequest.getToAddress());
        Assert.assertEquals("Your mother", gsonErrorReportRequest.getFromName());
    }

    /**
     * Each null test calls a getter after the constructor, so the test passes whether the
     * constructor or the getter throws.
     */
    @Test(expected = DataValidationException.class)
    public void testErrorReportMustNotBeNull() throws Exception
    {
        new GsonErrorReportRequest(null, "x", "x").getErrorReport();
    }

    @Test(expected = DataValidationException.class)
    public void testToAddressMustNotBeNull() throws Exception
    {
        new GsonErrorReportRequest("x", null, "x").getToAddress();
    }

    @Test(expected = DataValidationException.class)
    public void testFromNameMustNotBeNull() throws Exception
    {
        new GsonErrorReportRequest("x", "x", null).getFromName();
    }
}
