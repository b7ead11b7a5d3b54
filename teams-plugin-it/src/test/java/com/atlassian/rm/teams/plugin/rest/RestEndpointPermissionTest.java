/*
 * Reflects over the REST web methods found under com.atlassian.rm and fails if any of them is
 * unsecured. A method counts as secured when its class or the method itself carries one of the
 * three permission annotations. All unsecured methods are collected first and then reported
 * together in a single failure.
 */
package com.atlassian.rm.teams.plugin.rest;

import com.atlassian.rm.common.rest.permissions.EnvironmentPermissions;
import com.atlassian.rm.common.rest.tools.WebMethods;
import com.atlassian.rm.teams.rest.permissions.LabsPermissions;
import com.atlassian.rm.teams.rest.permissions.TeamManagementPermissions;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class RestEndpointPermissionTest {
    @Test
    public void testAllRestEndpointsAreSecured() {
        List<String> errors = Lists.newArrayList();

        Map<Class<?>, List<Method>> allWebMethods = WebMethods.getAll("com.atlassian.rm");

        for (Map.Entry<Class<?>, List<Method>> entry : allWebMethods.entrySet()) {
            // A class-level annotation secures every method of that class, so such classes are
            // skipped without checking their methods.
            if (!entry.getKey().isAnnotationPresent(EnvironmentPermissions.class)
                    && !entry.getKey().isAnnotationPresent(LabsPermissions.class)
                    && !entry.getKey().isAnnotationPresent(TeamManagementPermissions.class)) {
                for (Method method : entry.getValue()) {
                    if (!method.isAnnotationPresent(EnvironmentPermissions.class)
                            && !method.isAnnotationPresent(LabsPermissions.class)
                            && !method.isAnnotationPresent(TeamManagementPermissions.class)) {
                        // Collects errors instead of failing at once, so one run lists every
                        // unsecured method.
                        errors.add(String.format("Web method not secured: %s:%s.", entry.getKey().getName(), method.getName()));
                    }
                }
            }
        }

        assertNoErrors(errors);
    }

    /**
     * An empty list passes. Otherwise the message starts with the count and puts each error on its
     * own line, so two errors produce a header plus two lines.
     */
    private void assertNoErrors(List<String> errors) {
        if (!(errors.isEmpty())) {
            Assert.fail(String.format(
                "%d Permissions misconfigured. The following errors occured: %s%s",
                errors.size(),
                System.lineSeparator(),
                Joiner.on(System.lineSeparator()).join(errors)
            ));
        }
    }
}
