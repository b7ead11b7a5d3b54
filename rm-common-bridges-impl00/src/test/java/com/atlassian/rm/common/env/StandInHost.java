/*
 * Acts as the Jira host for JUnit tests. Before each test it registers the in-memory Jira services
 * and any extra services as beans, scans the given packages into one Spring context, and closes
 * that context after the test. Tests fetch components with bean and shape the host's state through
 * addUser, login and installRoadmapPlugin, which all write into the InMemoryJira held in the jira
 * field.
 */
package com.atlassian.rm.common.env;

import com.alnono.roadmap.api.LicenseService;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.api.PluginPermissionsService;
import com.atlassian.jira.InMemoryJira;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.SimpleApplicationUser;
import com.atlassian.plugin.InMemoryPlugin;
import com.atlassian.rm.common.bridges.api.plugins.RoadmapPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.rules.ExternalResource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Plays Jira for a test: the stand-in host services as beans, and the plug-in's components scanned from
 * the given packages into one Spring context, started before each test.
 */
public class StandInHost extends ExternalResource
{
    /**
     * The helpers below change this host's users, login and plug-ins; its services() list supplies
     * the beans registered in before.
     */
    public final InMemoryJira jira = new InMemoryJira("9.12.0");
    private final String[] packages;
    /**
     * Read only in before, so with must be called before the rule starts, typically while the rule
     * field is being built.
     */
    private final List<Object> otherServices = new ArrayList<>();
    private AnnotationConfigApplicationContext context;

    public StandInHost(final String... packages)
    {
        this.packages = packages;
    }

    /**
     * Adds a service the host hands in besides the stand-in ones, e.g. the plug-in's DataSource.
     */
    public StandInHost with(final Object service)
    {
        otherServices.add(service);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void before()
    {
        // A new context is made on each run, and bean can be used only between before and after.
        context = new AnnotationConfigApplicationContext();
        final List<Object> services = new ArrayList<>(jira.services());
        services.addAll(otherServices);
        for (final Object service : services)
        {
            // Each instance is registered under its runtime class, with a supplier that hands back
            // that same instance, so components receive the host's own objects rather than new
            // ones.
            context.registerBean((Class<Object>) service.getClass(), () -> service);
        }
        // Registration and scanning must both happen before refresh, which creates the beans and
        // wires the scanned components to the host services.
        context.scan(packages);
        context.refresh();
    }

    @Override
    protected void after()
    {
        context.close();
    }

    public <T> T bean(final Class<T> type)
    {
        return context.getBean(type);
    }

    public ApplicationUser addUser(final String key, final boolean active, final String... groups)
    {
        final ApplicationUser user = new SimpleApplicationUser(key, key + "name", "User " + key, key + "@example.com", active);
        jira.userManager.addUser(user);
        for (final String group : groups)
        {
            // With no groups given, the user belongs to no group.
            jira.groupManager.addUserToGroup(user, group);
        }
        return user;
    }

    public void login(final ApplicationUser user)
    {
        jira.authenticationContext.setLoggedInUser(user);
    }

    public void installRoadmapPlugin(final PluginPermission... grantedPermissions)
    {
        // Set.of throws IllegalArgumentException on a duplicate, so each permission must be passed
        // once; an empty call grants nothing.
        jira.pluginAccessor.install(new InMemoryPlugin(RoadmapPlugin.PLUGIN_KEY, "1.0.0", new LicenseService(),
                new PluginPermissionsService(Set.of(grantedPermissions))));
    }
}
