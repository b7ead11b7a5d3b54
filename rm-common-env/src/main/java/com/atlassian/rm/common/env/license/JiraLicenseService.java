/*
 * Adapts the portfolio license bridge to the environment license service. Each call fetches the
 * bridge from its proxy, reads the bridge's license information and converts it to the
 * environment's own LicenseInformation type. Bridge failures are translated into environment
 * exceptions, and the licensed check is derived from the converted result.
 */
package com.atlassian.rm.common.env.license;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.jpo1.api.Portfolio1Exception;
import com.atlassian.rm.common.bridges.jpo1.api.license.LicenseServiceBridge;
import com.atlassian.rm.common.bridges.jpo1.api.license.LicenseServiceBridgeProxy;
import com.atlassian.rm.common.env.EnvironmentPortfolio1NotAvailableException;
import com.atlassian.rm.common.env.EnvironmentServiceException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.common.env.license.JiraLicenseService")
class JiraLicenseService implements EnvironmentLicenseService
{
    private final LicenseServiceBridgeProxy licenseServiceBridgeProxy;

    @Autowired
    public JiraLicenseService(final LicenseServiceBridgeProxy licenseServiceBridgeProxy)
    {
        this.licenseServiceBridgeProxy = licenseServiceBridgeProxy;
    }

    @Override
    public LicenseInformation getLicenseInformation() throws EnvironmentServiceException
    {
        try
        {
            final LicenseServiceBridge licenseServiceBridge = licenseServiceBridgeProxy.get();
            final com.atlassian.rm.common.bridges.jpo1.api.license.LicenseInformation licenseInformation = licenseServiceBridge.getLicenseInformation();
            return LicenseInformationTransformer.transform(licenseInformation);
        }
        catch (PluginNotAvailableException e)
        {
            // A missing bridge plugin is reported as EnvironmentPortfolio1NotAvailableException
            // rather than the general EnvironmentServiceException used for other bridge errors.
            throw new EnvironmentPortfolio1NotAvailableException(e);
        }
        catch (Portfolio1Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public boolean isLicensed() throws EnvironmentServiceException
    {
        // Fetches fresh license information on every call, so its exceptions propagate unchanged;
        // the result is licensed only when no license error type is present.
        final LicenseInformation licenseInformation = getLicenseInformation();
        return !licenseInformation.getLicenseErrorType().isPresent();
    }
}
