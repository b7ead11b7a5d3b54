/*
 * Tests GsonException.from, which turns a Throwable into an object exposing message, stack trace,
 * type and cause. The three cases cover a plain exception, a wrapped one, and a cause chain that
 * loops back on itself. In the looping case the conversion is expected to stop instead of
 * following the loop.
 */
package com.atlassian.rm.common.rest.provider.exception;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class GsonExceptionTest
{
    @Test
    public void testFromWithCause() throws Exception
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
                // The Exception(Throwable) constructor sets the message to e.toString(), such as
                // "java.lang.NullPointerException". So getMessage is non-null below, and the cause
                // is the NullPointerException.
                throw new Exception(e);
            }
            catch (Exception e2)
            {
                GsonException gsonException = GsonException.from(e2);
                Assert.assertNotNull(gsonException.getMessage());
                Assert.assertNotNull(gsonException.getStackTrace());
                Assert.assertNotNull(gsonException.getType());
                Assert.assertNotNull(gsonException.getCause());
            }
        }
    }

    @Test
    public void testFromWithCyclicCause()
    {
        try
        {
            Integer x = null;
            x.byteValue();
        }
        catch (Exception e)
        {
            // we simulate a cyclic dependency
            Exception cyclic = Mockito.mock(Exception.class);
            Mockito.when(cyclic.getMessage()).thenReturn(e.getMessage());
            Mockito.when(cyclic.getStackTrace()).thenReturn(e.getStackTrace());
            Exception cyclic2 = Mockito.mock(Exception.class);
            Mockito.when(cyclic2.getMessage()).thenReturn(e.getMessage());
            Mockito.when(cyclic2.getStackTrace()).thenReturn(e.getStackTrace());

            // Each mock names the other as its cause, so cyclic, cyclic2, cyclic repeats forever.
            // The assertions below expect from to keep cyclic2 as the only cause level and to give
            // it no cause of its own.
            Mockito.when(cyclic.getCause()).thenReturn(cyclic2);
            Mockito.when(cyclic2.getCause()).thenReturn(cyclic);

            GsonException gsonException = GsonException.from(cyclic);
            Assert.assertNull(gsonException.getMessage());
            Assert.assertNotNull(gsonException.getStackTrace());
            Assert.assertNotNull(gsonException.getType());
            Assert.assertNotNull(gsonException.getCause());
            Assert.assertNull(gsonException.getCause().getCause());
        }
    }

    @Test
    public void testFromWithoutCause()
    {
        try
        {
            Integer x = null;
            x.byteValue();
        }
        catch (Exception e)
        {
            // With no wrapping exception, the converted object is expected to have a null cause.
            GsonException gsonException = GsonException.from(e);
            Assert.assertNull(gsonException.getMessage());
            Assert.assertNotNull(gsonException.getStackTrace());
            Assert.assertNotNull(gsonException.getType());
            Assert.assertNull(gsonException.getCause());
        }
    }
}
