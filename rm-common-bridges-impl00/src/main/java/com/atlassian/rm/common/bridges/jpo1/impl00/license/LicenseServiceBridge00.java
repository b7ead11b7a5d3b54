/*
 * Exposes the roadmap plugin's license state through the bridge's own LicenseInformation type. On
 * every call, getLicenseInformation creates a LicenseService accessor from the injected provider.
 * It then runs a lambda through that accessor which reads the plugin's license information and
 * converts the optional error type into the bridge enum. Any exception raised along the way, from
 * the accessor or the conversion, goes to ExceptionHandler.handleException, whose result is
 * returned in its place.
 */
package com.atlassian.rm.common.bridges.jpo1.impl00.license;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;
import com.atlassian.rm.common.bridges.jpo1.api.license.DefaultLicenseInformation;
import com.atlassian.rm.common.bridges.jpo1.api.license.LicenseInformation;
import com.atlassian.rm.common.bridges.jpo1.api.license.LicenseServiceBridge;
import com.atlassian.rm.common.bridges.jpo1.impl00.common.ExceptionHandler;
import com.google.common.base.Optional;
import com.alnono.roadmap.api.LicenseErrorType;
import com.alnono.roadmap.api.LicenseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "com.atlassian.rm.common.bridges.jpo1.impl00.license.LicenseServiceBridge00")
@SupportedVersions(all = true)
class LicenseServiceBridge00 implements LicenseServiceBridge
{
    /**
     * Injected provider; the method builds a new accessor from it on each call instead of keeping
     * one.
     */
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public LicenseServiceBridge00(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public LicenseInformation getLicenseInformation()
            throws PluginNotAvailableException, Portfolio1Exception
    {
        try
        {
            BundleServiceAccessor<LicenseService> serviceAccessor =
                    bundleServiceAccessorProvider.createServiceAccessor(LicenseService.class);

            return serviceAccessor.perform(ls -> {
                com.alnono.roadmap.api.LicenseInformation licenseInformation = ls.getLicenseInformation();
                // Only the error type is carried across; when the plugin reports none, the result
                // holds Optional.absent().
                if (licenseInformation.getLicenseErrorType().isPresent())
                {
                    // map the plugin's error type onto the bridge enum by constant name
                    LicenseErrorType inputErrorType = licenseInformation.getLicenseErrorType().get();
                    // Enum.valueOf matches by constant name, so both enums must share the same
                    // names. A plugin constant with no bridge counterpart throws
                    // IllegalArgumentException, which lands in the catch below.
                    return new DefaultLicenseInformation(
                            Optional.of(Enum.valueOf(com.atlassian.rm.common.bridges.jpo1.api.license.LicenseErrorType.class, inputErrorType.name())));
                }
                else
                {
                    return new DefaultLicenseInformation(Optional.absent());
                }
            });
        }
        catch (Exception e)
        {
            // handleException is generic in its return type, so the same call serves this method
            // and the boolean permission check.
            return ExceptionHandler.handleException(e);
        }
    }
}
