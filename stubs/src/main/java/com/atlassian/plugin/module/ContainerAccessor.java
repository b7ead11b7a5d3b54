/*
 * Stand-in for access to the beans of a plug-in's container.
 */
package com.atlassian.plugin.module;

import java.util.Collection;

public interface ContainerAccessor
{
    <T> Collection<T> getBeansOfType(Class<T> type);
}
