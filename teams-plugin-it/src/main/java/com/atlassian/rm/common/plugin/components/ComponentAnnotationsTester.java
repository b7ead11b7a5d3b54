package com.atlassian.rm.common.plugin.components;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.util.Set;

import org.junit.Assert;
import org.reflections.Reflections;
import org.springframework.stereotype.Component;

/**
 * Test tool that checks the Spring components: each one must be registered under its fully qualified class name.
 */
public class ComponentAnnotationsTester
{
    /**
     * @param packages packages to search for the components
     */
    public static void test(String... packages)
    {
        Set<String> wronglyNamedComponents = Sets.newHashSet();
        Set<Class<?>> classes = new Reflections(packages).getTypesAnnotatedWith(Component.class);

        for (Class<?> clazz : classes)
        {
            // subtypes of a component come back too; only the class carrying the annotation is judged
            Component component = clazz.getAnnotation(Component.class);
            if (component != null && !clazz.isAnnotation() && !clazz.getName().equals(component.value()))
            {
                wronglyNamedComponents.add(String.format("%s (registered as \"%s\")", clazz.getName(), component.value()));
            }
        }

        if (wronglyNamedComponents.size() > 0)
        {
            Assert.fail(String.format("All components must be registered under their fully qualified class name. This is not the case for: %s",
                    Joiner.on(", ").join(wronglyNamedComponents)));
        }
    }
}
