package com.atlassian.rm.common.bridges.jpo1.api.license;

/**
 * Keeps the constant names of the roadmap plug-in's error types: they are mapped by name.
 */
public enum LicenseErrorType
{
    NO_LICENSE
}
