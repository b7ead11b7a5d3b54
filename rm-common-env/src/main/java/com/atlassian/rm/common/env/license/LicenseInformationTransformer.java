/*
 * Copies the bridge's licence result into the environment's own LicenseInformation type, keeping
 * the optional error type.
 */
package com.atlassian.rm.common.env.license;

class LicenseInformationTransformer
{
    static LicenseInformation transform(final com.atlassian.rm.common.bridges.jpo1.api.license.LicenseInformation input)
    {
        return new LicenseInformation(input.getLicenseErrorType());
    }
}
