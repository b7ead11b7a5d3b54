package com.atlassian.rm.common.rest.provider.exception;

import com.atlassian.rm.common.basics.validation.RequestValidationException;
import com.google.gson.JsonSyntaxException;

import javax.ws.rs.core.Response;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultExceptionMapperBadRequestTest
{
    @Test
    public void testClientErrorsAreBadRequests()
    {
        DefaultExceptionMapper mapper = new DefaultExceptionMapper();
        for (Exception exception : new Exception[] {new RequestValidationException("invalid"), new JsonSyntaxException("invalid")})
        {
            Response response = mapper.toResponse(exception);
            assertEquals(400, response.getStatus());
            assertTrue(response.getEntity() instanceof GsonDefinedError);
        }
    }
}
