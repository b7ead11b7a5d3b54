/*
 * Base for proxies that pick one bridge implementation from a list by the SupportedVersions
 * annotation on its class. getBridgeFor walks the list in order and returns the first match, so
 * when ranges overlap the list order decides. parseVersion turns a failure to parse into an
 * unchecked exception.
 */
package com.atlassian.rm.common.bridges.api;

import com.atlassian.rm.common.core.meta.JPOVersion;
import com.atlassian.rm.common.core.meta.JPOVersionException;

import java.util.List;

/**
 * Picks, among the implementation beans of a bridge, the one whose {@link SupportedVersions} covers
 * the running version. Subclasses say which version runs: {@code JiraBridgeProxy} Jira's,
 * {@code plugins.PluginBridgeProxy} the roadmap plug-in's.
 */
public abstract class BridgeProxy<B>
{
    private final List<B> bridges;

    protected BridgeProxy(final List<B> bridges)
    {
        this.bridges = bridges;
    }

    protected B getBridgeFor(final JPOVersion runningVersion)
    {
        for (final B bridge : bridges)
        {
            // A class without the annotation is never picked.
            if (supports(bridge.getClass().getAnnotation(SupportedVersions.class), runningVersion))
            {
                return bridge;
            }
        }
        // When nothing matches, the IllegalStateException names the proxy subclass and the running
        // version.
        throw new IllegalStateException(String.format("No implementation of %s supports version %s", getClass().getSimpleName(),
                runningVersion));
    }

    protected static JPOVersion parseVersion(final String version)
    {
        try
        {
            return new JPOVersion(version);
        }
        catch (final JPOVersionException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static boolean supports(final SupportedVersions supportedVersions, final JPOVersion runningVersion)
    {
        if (supportedVersions == null)
        {
            return false;
        }
        // all=true always matches; otherwise minInclusive "8.0.0" accepts 8.0.0 and 9.1.2 and
        // rejects 7.13.0; with neither set, the class never matches. An unparsable minInclusive
        // throws from parseVersion.
        return supportedVersions.all()
                || (!supportedVersions.minInclusive().isEmpty()
                && runningVersion.isNewerThanOrEqual(parseVersion(supportedVersions.minInclusive())));
    }
}
