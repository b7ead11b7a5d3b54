package com.atlassian.rm.common.env.license;

import com.atlassian.rm.common.env.EnvironmentServiceException;

/**
 * The licence state, as the roadmap plug-in reports it.
 */
public interface EnvironmentLicenseService
{
    LicenseInformation getLicenseInformation() throws EnvironmentServiceException;

    boolean isLicensed() throws EnvironmentServiceException;
}
