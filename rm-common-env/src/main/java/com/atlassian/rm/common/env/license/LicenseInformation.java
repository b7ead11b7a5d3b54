package com.atlassian.rm.common.env.license;

import com.atlassian.rm.common.bridges.jpo1.api.license.LicenseErrorType;
import com.google.common.base.Optional;

public class LicenseInformation
{
    private final Optional<LicenseErrorType> licenseErrorType;

    public LicenseInformation(final Optional<LicenseErrorType> licenseErrorType)
    {
        this.licenseErrorType = licenseErrorType;
    }

    /**
     * @return what is wrong with the licence; absent when it is valid
     */
    public Optional<LicenseErrorType> getLicenseErrorType()
    {
        return licenseErrorType;
    }
}
