/*
 * Runs actions in a JDBC transaction on a connection taken from the DataSource and shows that
 * connection to them through a QueryDSL factory. A ThreadLocal keeps the Registry of the outermost
 * call on the current thread. Nested calls reuse it and leave commit and rollback to that outer
 * call. Auto-commit is switched off for the duration and restored before the connection is closed.
 */
package com.atlassian.rm.common.persistence.transaction;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLQueryFactory;
import com.querydsl.sql.SQLTemplatesRegistry;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A {@link TransactionHandler} over the host's data source: one connection per transaction, with QueryDSL templates
 * for the connection's database. An action started while the same thread runs a transaction joins that
 * transaction.
 */
@Component("com.atlassian.rm.common.persistence.transaction.DefaultTransactionHandler")
public class DefaultTransactionHandler implements TransactionHandler
{
    private final DataSource dataSource;
    private final ThreadLocal<Registry> runningTransaction = new ThreadLocal<>();

    @Autowired
    public DefaultTransactionHandler(final DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    @Override
    public <T> T inDatabaseTransaction(final Action<T> action) throws Exception
    {
        final Registry running = runningTransaction.get();
        if (running != null)
        {
            // A nested call neither commits nor rolls back; an exception it throws reaches the
            // outer call, which rolls back all the work unless something in between catches it.
            return action.perform(running);
        }

        try (Connection connection = dataSource.getConnection())
        {
            // Kept so that the connection is handed back in the mode it had.
            final boolean autoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
            // The SQL templates are chosen from the connection's metadata, so the dialect follows
            // the real database; the supplier always hands QueryDSL this one connection.
            final SQLQueryFactory queryFactory = new SQLQueryFactory(
                    new Configuration(new SQLTemplatesRegistry().getTemplates(connection.getMetaData())), () -> connection);
            final ConnectionAdapter connectionAdapter = () -> queryFactory;
            // Set before the action runs so that nested calls made by the action find it and join.
            runningTransaction.set(() -> connectionAdapter);
            try
            {
                final T result = action.perform(runningTransaction.get());
                connection.commit();
                return result;
            }
            catch (Exception | Error e)
            {
                // Errors are caught as well as exceptions, so an AssertionError also rolls back; a
                // failed rollback is added as suppressed so the first failure stays the thrown
                // one.
                try
                {
                    connection.rollback();
                }
                catch (Exception rollbackFailure)
                {
                    e.addSuppressed(rollbackFailure);
                }
                throw e;
            }
            finally
            {
                // Cleared even on failure; otherwise the next call on this thread would join a
                // registry whose connection is already closed.
                runningTransaction.remove();
                connection.setAutoCommit(autoCommit);
            }
        }
    }

    @Override
    public void inDatabaseTransaction(final VoidAction action) throws Exception
    {
        // The void form reuses the generic path with an action that returns null.
        inDatabaseTransaction(registry -> {
            action.perform(registry);
            return null;
        });
    }
}
