package com.atlassian.rm.common.env;

import com.alnono.roadmap.api.PluginPermission;
import com.atlassian.rm.common.bridges.jpo1.api.license.LicenseErrorType;
import com.atlassian.rm.common.env.license.EnvironmentLicenseService;
import com.atlassian.rm.common.env.permissions.EnvironmentPluginPermissionsService;
import com.google.common.base.Optional;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import static com.atlassian.rm.common.env.permissions.PluginPermission.ADMINISTER;
import static com.atlassian.rm.common.env.permissions.PluginPermission.EDIT;
import static com.atlassian.rm.common.env.permissions.PluginPermission.Or;
import static com.atlassian.rm.common.env.permissions.PluginPermission.VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RoadmapPluginServicesTest
{
    /**
     * JUnit makes a new test instance, and so a new rule, for each test, so plug-ins, users and
     * logins from one test do not carry over.
     */
    @Rule
    public final StandInHost host = new StandInHost("com.atlassian.rm.common.env", "com.atlassian.rm.common.bridges");

    @Test
    public void theLicenceIsAlwaysRefused() throws Exception
    {
        // The plug-in is installed after the rule has started the context. ADMINISTER is granted
        // to show that even the widest permission does not change the licence answer.
        host.installRoadmapPlugin(PluginPermission.ADMINISTER);
        final EnvironmentLicenseService licence = host.bean(EnvironmentLicenseService.class);

        // The error type is a Guava Optional, and the test expects it to hold NO_LICENSE.
        assertEquals(Optional.of(LicenseErrorType.NO_LICENSE), licence.getLicenseInformation().getLicenseErrorType());
        assertFalse(licence.isLicensed());
    }

    @Test
    public void withoutTheRoadmapPluginItIsReportedNotAvailable()
    {
        // A user is logged in but the plug-in is never installed, so the failures below come from
        // the missing plug-in and not from a missing user.
        host.login(host.addUser("alice", true));

        assertThrows(EnvironmentPortfolio1NotAvailableException.class, () -> host.bean(EnvironmentLicenseService.class).isLicensed());
        assertThrows(EnvironmentPortfolio1NotAvailableException.class,
                () -> host.bean(EnvironmentPluginPermissionsService.class).check(new Or(List.of(VIEW))));
    }

    @Test
    public void permissionsAreCheckedByNameForLoggedInUsersOnly() throws Exception
    {
        host.installRoadmapPlugin(PluginPermission.EDIT);
        final EnvironmentPluginPermissionsService permissions = host.bean(EnvironmentPluginPermissionsService.class);

        // No user is logged in yet, so even the granted EDIT permission is refused.
        assertFalse(permissions.check(new Or(List.of(EDIT))));
        host.login(host.addUser("alice", true));
        // Or passes when any listed permission is granted; neither VIEW nor ADMINISTER was
        // granted, so the check gives false.
        assertFalse(permissions.check(new Or(List.of(VIEW, ADMINISTER))));
        // EDIT was granted through the roadmap API's PluginPermission, while the check uses the
        // environment's own PluginPermission, so this passes only if the two are matched up.
        assertTrue(permissions.check(new Or(List.of(VIEW, EDIT))));
    }
}
