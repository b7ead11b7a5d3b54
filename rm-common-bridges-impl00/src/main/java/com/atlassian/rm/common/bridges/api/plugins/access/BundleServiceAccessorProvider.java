/*
 * Creates accessors that run callbacks on a service of the given class.
 */
package com.atlassian.rm.common.bridges.api.plugins.access;

public interface BundleServiceAccessorProvider
{
    <S> BundleServiceAccessor<S> createServiceAccessor(Class<S> serviceClass);
}
