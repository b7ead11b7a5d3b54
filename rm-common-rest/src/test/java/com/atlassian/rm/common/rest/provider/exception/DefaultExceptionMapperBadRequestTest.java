/*
 * Checks that DefaultExceptionMapper answers a RequestValidationException with HTTP 400 Bad
 * Request and a GsonDefinedError as the response entity.
 */
package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.rm.common.basics.validation.RequestValidationException;

import javax.ws.rs.core.Response;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultExceptionMapperBadRequestTest
{
    @Test
    public void testClientErrorsAreBadRequests()
    {
        Response response = new DefaultExceptionMapper().toResponse(new RequestValidationException("invalid"));
        assertEquals(400, response.getStatus());
        assertTrue(response.getEntity() instanceof GsonDefinedError);
    }
}
