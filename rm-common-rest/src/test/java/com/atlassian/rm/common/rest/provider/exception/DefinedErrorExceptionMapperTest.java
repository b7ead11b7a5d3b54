/*
 * Checks how DefaultExceptionMapper handles an exception that implements
 * TestDefinedErrorException. The response must be a server error whose entity is a
 * GsonDefinedError with the defined error code and a non-null exception. The outer
 * NullPointerException only sets up the catch block; the mapper receives the TestDefinedException
 * thrown inside it.
 */
package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.rm.common.basics.errors.TestDefinedErrorException;
import com.atlassian.rm.common.rest.tools.ResponseAssert;
import com.google.common.collect.Lists;

import java.util.Collection;

import javax.ws.rs.core.Response;

import org.junit.Assert;
import org.junit.Test;

public class DefinedErrorExceptionMapperTest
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
            try
            {
                throw new TestDefinedException();
            }
            catch (Exception dee)
            {
                Response result = TESTEE.toResponse(dee);
                ResponseAssert.assertServerError(result);
                // This cast throws ClassCastException, failing the test, if the mapper picked any
                // other entity type for this exception.
                GsonDefinedError definedError = (GsonDefinedError) result.getEntity();
                Assert.assertEquals("foo", definedError.getError());
                Assert.assertNotNull(definedError.getException());
            }
        }
    }

    /**
     * Its code "foo" is the value the getError assertion expects; its message list is empty.
     */
    private static class TestDefinedException extends Exception implements TestDefinedErrorException
    {
        public String getDefinedErrorCode()
        {return "foo";}

        public Collection<String> getErrorMessages()
        {return Lists.newArrayList();}
    }
}
