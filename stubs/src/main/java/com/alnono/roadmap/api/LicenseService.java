/*
 * Stand-in for the roadmap plug-in's licence check. No licence can be had here, so it always reports that
 * there is none.
 */
package com.alnono.roadmap.api;

public final class LicenseService
{
    public LicenseInformation getLicenseInformation()
    {
        return new LicenseInformation(LicenseErrorType.NO_LICENSE);
    }
}
