/*
 * Runs the shared component annotation check over classes under the com.atlassian.rm package.
 */
package com.atlassian.rm.teams.plugin.components;

import com.atlassian.rm.common.plugin.components.ComponentAnnotationsTester;

import org.junit.Test;

public class ComponentAnnotationTest {
    @Test
    public void testAllComponentsAreAnnotatedCorrectly() {
        ComponentAnnotationsTester.test("com.atlassian.rm");
    }
}
