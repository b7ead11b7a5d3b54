package com.atlassian.rm.teams.bridges.jpo2.impl00.publicapi;

import com.alnono.roadmap.api.LicenseService;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.teams.bridges.jpo2.api.publicapi.PublicAPIConnectivityServiceBridge;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The API answers when a call to one of the plug-in's services (its licence check) comes back; the
 * answer itself does not matter. It does not answer when that service is not there.
 */
@Component("com.atlassian.rm.teams.bridges.jpo2.impl00.publicapi.PublicAPIConnectivityServiceBridge00")
@SupportedVersions(all = true)
class PublicAPIConnectivityServiceBridge00 implements PublicAPIConnectivityServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    PublicAPIConnectivityServiceBridge00(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public boolean checkConnectivity()
    {
        try
        {
            return bundleServiceAccessorProvider.createServiceAccessor(LicenseService.class)
                    .perform(licenseService -> licenseService.getLicenseInformation() != null);
        }
        catch (final PluginNotAvailableException e)
        {
            return false;
        }
    }
}
