/*
 * Static JUnit checks that scan the given packages with the Reflections library and enforce
 * conventions on classes used with Gson: class-name prefixes, a no-argument constructor, @Expose
 * only in GsonEntity types, and no primitive @Expose fields. Each check works the same way: it
 * gathers offenders into a HashSet of class names, then calls Assert.fail once with all of them
 * joined by ", ". Because the set is a HashSet, duplicates collapse and the order of names in the
 * message is unspecified. The methods share no state, so they can be called in any order.
 */
package com.atlassian.rm.common.rest.tools;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Set;

import org.junit.Assert;
import org.reflections.Configuration;
import org.reflections.Reflections;
import org.reflections.scanners.FieldAnnotationsScanner;
import org.reflections.util.ConfigurationBuilder;

/**
 * Test tools to validate the GSON entities.
 *
 */
public class EntityTester
{
    private static final String GSON_PREFIX = "Gson";
    private static final String MOCKED_GSON_PREFIX = "MockedGson";
    private static final String BASED_GSON_PREFIX = "BaseGson";
    private static final String REST = "rest";

    /**
     * Tests that all entities start with GSON_PREFIX or MOCKED_GSON_PREFIX (abstract ones may also start with
     * BASED_GSON_PREFIX) and that none starts with REST.
     *
     * @param packages array of strings that represent the package names to check
     */
    public static void testPrefix(String... packages)
    {
        Set<String> classesWithWrongPrefix = Sets.newHashSet();
        Set<Class<? >> classes = getAnalyzableClasses(packages, GsonEntity.class);

        // A class fails if its simple name starts with "rest" in any case (for example "RestUser"
        // or "RESTItem"). Otherwise it fails unless it starts with Gson or MockedGson, or starts
        // with BaseGson and is abstract, so a concrete "BaseGsonUser" is rejected.
        for (Class<?> clazz : classes)
        {
            String simpleName = clazz.getSimpleName();

            if (simpleName.toLowerCase().indexOf(REST) == 0)
            {
                classesWithWrongPrefix.add(clazz.getName());
            }
            else if (!simpleName.startsWith(GSON_PREFIX) && !simpleName.startsWith(MOCKED_GSON_PREFIX) && !(simpleName.startsWith(BASED_GSON_PREFIX) && Modifier.isAbstract(clazz.getModifiers())))
            {
                classesWithWrongPrefix.add(clazz.getName());
            }
        }

        if (classesWithWrongPrefix.size() > 0)
        {
            Assert.fail(String.format("All GsonEntity classes must start with Gson and not contain Rest. This is not the case for: %s", Joiner.on(", ").join(classesWithWrongPrefix)));
        }
    }

    /**
     * Finds the subtypes of the given type in the given packages and copies them into a plain
     * Set<Class<?>> so that callers can loop over them without the bounded wildcard.
     */
    private static Set<Class<?>> getAnalyzableClasses(String[] packages, Class<GsonEntity> clazz)
    {
        // Collect the data
        Reflections reflections = new Reflections(packages);
        Set<Class<? extends GsonEntity>> classesPrivateAPI = reflections.getSubTypesOf(clazz);

        // update it to a common format
        Set<Class<? >> classes = Sets.newHashSet();
        classes.addAll(classesPrivateAPI);

        return classes;
    }

    /**
     * Test to see that all non-abstract entities include a constructor without parameters.
     *
     * @param baseClass basis for the check
     * @param packages array of strings that represent the package names to check
     */
    public static void testEmptyConstructor(Class baseClass, String... packages)
    {
        Set<String> classesWithoutEmptyConstructors = Sets.newHashSet();
        // The raw baseClass is passed where Class<GsonEntity> is declared, so any base type is
        // accepted here.
        Set<Class<? >> classes = getAnalyzableClasses(packages, baseClass);

        for (Class<?> clazz : classes)
        {
            // Abstract types, including interfaces since Modifier reports them as abstract, are
            // skipped because they are never instantiated directly.
            if (!Modifier.isAbstract(clazz.getModifiers()) && !hasEmptyConstructor(clazz))
            {
                classesWithoutEmptyConstructors.add(clazz.getName());
            }
        }

        if (classesWithoutEmptyConstructors.size() > 0)
        {
            Assert.fail(String.format("All classes must have an empty constructor. This is not the case for: %s", Joiner.on(", ").join(classesWithoutEmptyConstructors)));
        }
    }

    /**
     * Tests that all classes with @Expose-d fields implement GsonEntity.
     *
     * @param packages array of strings that represent the package names to check
     */
    public static void testExposeAnnotations(String... packages)
    {
        // Collect the data
        final Configuration configuration = new ConfigurationBuilder()
                .forPackages(packages)
                .setScanners(new FieldAnnotationsScanner());
        final Set<Field> fieldsAnnotatedWithExpose = new Reflections(configuration)
                .getFieldsAnnotatedWith(Expose.class);

        // update it to a common format
        final Set<Class<?>> classes = Sets.newHashSet();
        // Fields are mapped to their declaring class, so an @Expose field inherited from a
        // superclass is charged to that superclass, not to its subclasses.
        for (final Field field : fieldsAnnotatedWithExpose)
        {
            classes.add(field.getDeclaringClass());
        }

        // test
        final Set<String> classesNotImplementingGsonEntity = Sets.newHashSet();
        for (Class<?> clazz : classes)
        {
            if (isNotGsonClass(clazz))
            {
                classesNotImplementingGsonEntity.add(clazz.getName());
            }
        }

        if (classesNotImplementingGsonEntity.size() > 0)
        {
            Assert.fail(String.format("All classes exposing Gson properties must implement GsonEntity. This is not the case for: %s", Joiner.on(", ").join(classesNotImplementingGsonEntity)));
        }
    }

    private static boolean isNotGsonClass(Class<?> clazz)
    {
        return !GsonEntity.class.isAssignableFrom(clazz);
    }

    public static void testPrimitiveExposes(String... packages)
    {
        // Collect the data
        final Configuration configuration = new ConfigurationBuilder().forPackages(packages).setScanners(new FieldAnnotationsScanner());
        final Set<Field> fieldsAnnotatedWithExpose = new Reflections(configuration)
                .getFieldsAnnotatedWith(Expose.class);

        // test
        final Set<String> classesWithPrimitiveExposes = Sets.newHashSet();
        for (final Field field : fieldsAnnotatedWithExpose)
        {
            if (field.getType().isPrimitive())
            {
                classesWithPrimitiveExposes.add(field.getDeclaringClass().getName());
            }
        }

        if (classesWithPrimitiveExposes.size() > 0)
        {
            Assert.fail(String.format("@Expose-d fields must not be primitive. This is not the case for: %s", Joiner.on(", ").join(classesWithPrimitiveExposes)));
        }
    }

    /**
     * Uses getDeclaredConstructors, so a private or package-private no-argument constructor also
     * counts. It stops at the first constructor with zero parameter types.
     */
    private static boolean hasEmptyConstructor(Class<?> clazz)
    {
        Constructor<?>[] constructors = clazz.getDeclaredConstructors();
        boolean hasEmptyConstructor = false;

        for (Constructor<?> constructor : constructors)
        {
            if (constructor.getParameterTypes().length == 0)
            {
                hasEmptyConstructor = true;
                break;
            }
        }

        return hasEmptyConstructor;
    }

}
