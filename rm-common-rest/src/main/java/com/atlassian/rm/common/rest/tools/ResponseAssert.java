/*
 * Status-code assertions for JAX-RS Response objects in tests. For OK and server-error responses
 * the entity is also checked: it must be a String, Boolean, Long, Integer or Double, or else
 * implement GsonEntity. An OK response must carry an entity, while a server error may have none,
 * in which case only the status is checked.
 */
package com.atlassian.rm.common.rest.tools;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.common.collect.Lists;

import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.Assert;

public class ResponseAssert
{
    /**
     * isOfSupportedPrimitiveClass matches these by exact runtime class. Any other type, such as a
     * Short or a List, only passes by implementing GsonEntity.
     */
    private static final List<Class> SUPPORTED_CLASSES = Lists.<Class>newArrayList(String.class, Boolean.class, Long.class, Integer.class, Double.class);

    public static void assertNoContent(Response response)
    {
        Assert.assertEquals(Response.Status.NO_CONTENT.getStatusCode(), response.getStatus());
        Assert.assertNull("no-content responses must not contain content.", response.getEntity());
    }

    public static void assertForbidden(Response response)
    {
        Assert.assertEquals(Response.Status.FORBIDDEN.getStatusCode(), response.getStatus());
    }

    public static void assertNotFound(Response response)
    {
        Assert.assertEquals(Response.Status.NOT_FOUND.getStatusCode(), response.getStatus());
    }

    public static void assertOK(Response response)
    {
        Assert.assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
        Object entity = response.getEntity();
        Assert.assertNotNull("OK responses must not be null!", entity);
        if (null != entity)
        {
            testEntityToImplementMarkupInterface(entity);
        }
    }

    public static void assertServerError(Response response)
    {
        Assert.assertEquals(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), response.getStatus());
        Object entity = response.getEntity();
        // A null entity skips the type check, so a bare 500 response passes.
        if (null != entity)
        {
            testEntityToImplementMarkupInterface(entity);
        }
    }

    private static void testEntityToImplementMarkupInterface(Object entity)
    {
        if (!isOfSupportedPrimitiveClass(entity))
        {
            Assert.assertTrue(String.format("REST responses must implement GsonEntity, and %s does not!", entity.getClass().getName()), entity instanceof GsonEntity);
        }
    }

    private static boolean isOfSupportedPrimitiveClass(Object entity)
    {
        for (Class clazz : SUPPORTED_CLASSES)
        {
            // This compares Class objects by identity, not with isAssignableFrom. An Integer
            // entity matches, but a Number of any class outside the list does not.
            if (entity.getClass() == clazz)
            {
                return true;
            }
        }

        return false;
    }
}
