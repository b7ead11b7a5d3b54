/*
 * Checks that DefaultExceptionMapper turns an arbitrary exception, here a NullPointerException
 * from calling a method on a null Integer, into a 500 response. Any entity it carries must pass
 * ResponseAssert's type check.
 */
package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.rm.common.rest.tools.ResponseAssert;

import javax.ws.rs.core.Response;

import org.junit.Test;

public class DefaultExceptionMapperTest
{
    private static final DefaultExceptionMapper TESTEE = new DefaultExceptionMapper();

    @Test
    public void testToResponse()
    {
        try
        {
            Integer x = null;
            x.byteValue();
        }
        catch (Exception e)
        {
            Response result = TESTEE.toResponse(e);
            ResponseAssert.assertServerError(result);
        }
    }
}
