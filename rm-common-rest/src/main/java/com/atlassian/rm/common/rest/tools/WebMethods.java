package com.atlassian.rm.common.rest.tools;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import org.reflections.Reflections;

public class WebMethods
{
    /**
     * Returns a complete map of all web methods defined in the endpoint classes in the supplied package names.
     *
     * @param packages list of packages to search
     * @return the map of all found web methods
     */
    public static Map<Class<?>, List<Method>> getAll(String... packages)
    {
        Map<Class<?>, List<Method>> webMethods = Maps.newHashMap();
        // Every @Path class gets an entry, even one with no web methods; its list is then empty.
        Set<Class<?>> endpointClazzez = new Reflections(packages).getTypesAnnotatedWith(Path.class);

        for (Class<?> clazz : endpointClazzez)
        {
            webMethods.put(clazz, getForClass(clazz));
        }

        return webMethods;
    }

    public static List<Method> getForClass(Class<?> clazz)
    {
        List<Method> webMethods = Lists.newArrayList();
        // getMethods() returns only public methods, including inherited ones, so non-public
        // methods are never listed.
        for (Method method : clazz.getMethods())
        {
            if (hasRestAnnotation(method))
            {
                webMethods.add(method);
            }
        }
        return webMethods;
    }

    private static boolean hasRestAnnotation(Method method)
    {
        // Only these five HTTP annotations count. OPTIONS, a custom @HttpMethod, or a method
        // carrying only @Path is not detected.
        return method.isAnnotationPresent(POST.class) ||
               method.isAnnotationPresent(GET.class) ||
               method.isAnnotationPresent(PUT.class) ||
               method.isAnnotationPresent(DELETE.class) ||
               method.isAnnotationPresent(HEAD.class);
    }
}
