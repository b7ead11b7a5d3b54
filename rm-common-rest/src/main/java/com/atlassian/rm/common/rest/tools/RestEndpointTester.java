/*
 * Reflection-based checks on every class annotated with @Path in the given packages. Such a class
 * must have a name ending in RestEndpoint or RestEndPoint, be public, and declare class-level
 * @Produces and @Consumes of exactly application/json. Each check scans the packages with
 * Reflections and gathers the names of all offenders in a set. It fails once at the end with the
 * full list from listInvalidClasses, so one run reports every violation, not just the first.
 */
package com.atlassian.rm.common.rest.tools;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.lang.reflect.Modifier;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.junit.Assert;
import org.reflections.Reflections;

public class RestEndpointTester
{
    private static final String SUFFIX = "RestEndpoint";

    // alternative spelling that is accepted as well
    private static final String SUFFIX_ALT = "RestEndPoint";

    /**
     * Assert that all Jersey endpoints end with the string "RestEndpoint" (or "RestEndPoint").
     *
     * @param packages packages to search for the endpoints
     */
    public static void testSuffix(String... packages)
    {
        Set<String> classesWithWrongSuffix = Sets.newHashSet();
        // Only types that carry @Path themselves are found. If none are found, the loop adds
        // nothing and the check passes.
        Set<Class<?>> classes = new Reflections(packages).getTypesAnnotatedWith(Path.class);

        for (Class<?> clazz : classes)
        {
            String simpleName = clazz.getSimpleName();
            // The check uses the simple name, so for a nested class only its own name counts.
            // FooRestEndpoint and FooRestEndPoint pass, while FooEndpoint and FooRestEndpoints
            // fail.
            if (!simpleName.endsWith(SUFFIX) && !simpleName.endsWith(SUFFIX_ALT))
            {
                classesWithWrongSuffix.add(clazz.getName());
            }
        }
        if (classesWithWrongSuffix.size() > 0)
        {
            Assert.fail(String.format("All Jersey endpoints must end with %s. %s", SUFFIX, listInvalidClasses(classesWithWrongSuffix)));
        }
    }

    /**
     * Assert that all Jersey endpoints are public.
     *
     * @param packages packages to search for the endpoints
     */
    public static void testPublic(String... packages)
    {
        Set<String> nonPublicClasses = Sets.newHashSet();
        Set<Class<?>> classes = new Reflections(packages).getTypesAnnotatedWith(Path.class);

        for (Class<?> clazz : classes)
        {
            if (!Modifier.isPublic(clazz.getModifiers()))
            {
                nonPublicClasses.add(clazz.getName());
            }
        }
        if (nonPublicClasses.size() > 0)
        {
            Assert.fail(String.format("All Jersey endpoints must be public. %s", listInvalidClasses(nonPublicClasses)));
        }
    }

    /**
     * Assert that all Jersey endpoints are XSRF protected.
     *
     * @param packages packages to search for the endpoints
     */
    public static void testXSRFProtected(String... packages)
    {
        Set<String> unprotectedClasses = Sets.newHashSet();
        Set<Class<?>> classes = new Reflections(packages).getTypesAnnotatedWith(Path.class);

        for (Class<?> clazz : classes)
        {
            // we check the @Produces and @Consumes tags
            Produces producesAnnotation = clazz.getAnnotation(Produces.class);
            Consumes consumesAnnotation = clazz.getAnnotation(Consumes.class);
            // Only class-level annotations are read; method-level @Produces and @Consumes are not
            // consulted. Each must list exactly one type equal to "application/json".
            // @Produces({"application/json", "text/plain"}) fails the length test, and
            // "application/json;charset=UTF-8" fails the equals test. A missing annotation is
            // caught by the null test before value() is called.
            if (producesAnnotation == null ||
                    producesAnnotation.value().length != 1 ||
                    !"application/json".equals(producesAnnotation.value()[0]) ||
                    consumesAnnotation == null ||
                    consumesAnnotation.value().length != 1 ||
                    !"application/json".equals(consumesAnnotation.value()[0]))
            {
                unprotectedClasses.add(clazz.getName());
            }
        }
        if (unprotectedClasses.size() > 0)
        {
            Assert.fail(String.format("All Jersey endpoints must be XSRF-protected. %s", listInvalidClasses(unprotectedClasses)));
        }
    }

    /**
     * Builds the failure text from a set such as {a.B, c.D}. The result is a line break, "2
     * offending endpoints:", each name on its own line after a tab and " - ", and a final line
     * break. A single class gives "1 offending endpoint:". Names follow HashSet iteration order,
     * which is not sorted.
     */
    private static String listInvalidClasses(Set<String> classes)
    {
        final String marker = System.lineSeparator() + "\t - ";
        StringBuilder sb = new StringBuilder();
        sb.append(System.lineSeparator());
        sb.append(classes.size()).append(" offending endpoint").append(classes.size() != 1 ? "s" : "").append(":");
        sb.append(marker);
        sb.append(Joiner.on(marker).join(classes));
        sb.append(System.lineSeparator());
        return sb.toString();
    }
}
