/*
 * Starts the plug-in in a Spring annotation context. An in-memory H2 data source and every service
 * object of an InMemoryJira are registered as beans first. The com.atlassian.rm packages are then
 * scanned and the context refreshed, so scanned components can receive those beans by injection.
 * main starts the context, prints the plug-in info bean's product name, key, version and build
 * date, and closes the context when done.
 */
package com.atlassian.rm.teams.example;

import com.atlassian.jira.InMemoryJira;
import com.atlassian.pocketknife.spi.info.PocketKnifePluginInfo;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does Jira's part for the plug-in: hands the host services (the stand-ins of the stubs module) and a database to the
 * plug-in's Spring container, which creates and wires every component of the plug-in.
 */
public class TeamManagementStart
{
    private static final String JIRA_VERSION = "9.12.0";
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open. INIT runs
     * the two classpath scripts in order whenever a connection opens. The doubled backslash puts
     * an escaped semicolon into the URL, so H2 reads both RUNSCRIPT commands as one INIT setting.
     */
    private static final String DATABASE_URL = "jdbc:h2:mem:team-management;DB_CLOSE_DELAY=-1;"
            + "INIT=RUNSCRIPT FROM 'classpath:schema/initializations.sql'\\;RUNSCRIPT FROM 'classpath:schema/teams.sql'";

    @SuppressWarnings("unchecked")
    public static AnnotationConfigApplicationContext start()
    {
        final JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(DATABASE_URL);

        final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(DataSource.class, () -> dataSource);
        for (final Object service : new InMemoryJira(JIRA_VERSION).services())
        {
            // Each service is registered under its runtime class, so injection points that ask for
            // that class or a supertype find it; the unchecked cast lets that class serve as the
            // bean type.
            context.registerBean((Class<Object>) service.getClass(), () -> service);
        }
        // Scanning must come after the registrations and before refresh; refresh creates the
        // singletons, so a scanned component whose dependency is missing fails at that call.
        context.scan("com.atlassian.rm");
        context.refresh();
        return context;
    }

    public static void main(final String[] args)
    {
        try (AnnotationConfigApplicationContext context = start())
        {
            final PocketKnifePluginInfo pluginInfo = context.getBean(PocketKnifePluginInfo.class);
            System.out.printf("%s is up%n", pluginInfo.getProductName());
            System.out.printf("plug-in key: %s%nversion:     %s%nbuilt:       %s%n", pluginInfo.getPluginKey(),
                    pluginInfo.getVersion(), pluginInfo.getBuildDate());
        }
    }
}
