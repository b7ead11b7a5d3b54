package com.atlassian.rm.common.bridges.jpo1.api.license;

import com.google.common.base.Optional;

public interface LicenseInformation
{
    /**
     * @return what is wrong with the licence; absent when it is valid
     */
    Optional<LicenseErrorType> getLicenseErrorType();
}
