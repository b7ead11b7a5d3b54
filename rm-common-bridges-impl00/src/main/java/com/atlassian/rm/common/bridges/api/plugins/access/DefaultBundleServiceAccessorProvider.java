/*
 * Builds BundleServiceAccessor objects. On each perform call, such an accessor asks the
 * RoadmapPlugin for its container accessor, looks up beans of the requested class and runs the
 * callback on the first one found.
 */
package com.atlassian.rm.common.bridges.api.plugins.access;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;

import java.util.Collection;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reaches the services of the roadmap plug-in through the beans of its container.
 */
@Component("com.atlassian.rm.common.bridges.api.plugins.access.DefaultBundleServiceAccessorProvider")
class DefaultBundleServiceAccessorProvider implements BundleServiceAccessorProvider
{
    private final RoadmapPlugin roadmapPlugin;

    @Autowired
    DefaultBundleServiceAccessorProvider(final RoadmapPlugin roadmapPlugin)
    {
        this.roadmapPlugin = roadmapPlugin;
    }

    @Override
    public <S> BundleServiceAccessor<S> createServiceAccessor(final Class<S> serviceClass)
    {
        return new BundleServiceAccessor<S>()
        {
            @Override
            public <T> T perform(final Function<S, T> callback) throws PluginNotAvailableException
            {
                // The lookup runs on every call, not when the accessor is created, so an accessor
                // made early still sees the container as it is at call time.
                final Collection<S> services = roadmapPlugin.get().getContainerAccessor().getBeansOfType(serviceClass);
                if (services.isEmpty())
                {
                    // An empty result becomes PluginNotAvailableException naming the class. When
                    // several beans match, the one the iterator yields first is used.
                    throw new PluginNotAvailableException(String.format("Service %s is not available", serviceClass.getName()));
                }
                return callback.apply(services.iterator().next());
            }
        };
    }
}
