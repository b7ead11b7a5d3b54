/*
 * Stand-in for the roadmap plug-in's licence state. Only that plug-in's licence check makes one.
 */
package com.alnono.roadmap.api;

import java.util.Objects;
import java.util.Optional;

public final class LicenseInformation
{
    private final LicenseErrorType licenseErrorType;

    LicenseInformation(final LicenseErrorType licenseErrorType)
    {
        this.licenseErrorType = Objects.requireNonNull(licenseErrorType);
    }

    /**
     * @return what is wrong with the licence
     */
    public Optional<LicenseErrorType> getLicenseErrorType()
    {
        return Optional.of(licenseErrorType);
    }
}
