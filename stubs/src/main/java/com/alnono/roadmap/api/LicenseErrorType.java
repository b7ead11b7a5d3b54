/*
 * Stand-in for the roadmap plug-in's licence error types.
 */
package com.alnono.roadmap.api;

public enum LicenseErrorType
{
    NO_LICENSE
}
