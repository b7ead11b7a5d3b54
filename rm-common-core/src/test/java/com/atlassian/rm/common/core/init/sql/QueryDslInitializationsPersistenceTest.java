/*
 * Writes initialization keys through QueryDslInitializationsPersistence in one H2 transaction and
 * reads them back in a second. The named in-memory database is kept open by DB_CLOSE_DELAY=-1, so
 * the second connection sees the rows the first committed. INIT runs the table script on each
 * connect.
 */
package com.atlassian.rm.common.core.init.sql;

import com.atlassian.rm.common.core.init.schema.QInitializationsFactory;
import com.atlassian.rm.common.persistence.transaction.DefaultTransactionHandler;
import com.atlassian.rm.common.persistence.transaction.Registry;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

import static com.google.common.collect.Sets.newHashSet;
import static org.junit.Assert.assertEquals;

public class QueryDslInitializationsPersistenceTest
{
    @Test
    public void testInsertAndReadKeys() throws Exception
    {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:initializations;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema/initializations.sql'");
        TransactionHandler transactionHandler = new DefaultTransactionHandler(dataSource);
        QueryDslInitializationsPersistence persistence = new QueryDslInitializationsPersistence(new QInitializationsFactory());

        transactionHandler.inDatabaseTransaction((Registry registry) -> {
            persistence.setInitialized("a", registry.getConnectionAdapter());
            persistence.setInitialized("b", registry.getConnectionAdapter());
            // Setting "a" a second time must not throw; since the result is compared as a set, the
            // test does not show whether a second row was stored.
            persistence.setInitialized("a", registry.getConnectionAdapter());
        });

        // A new transaction, opened after the first has committed, reads the keys back.
        assertEquals(newHashSet("a", "b"), transactionHandler.inDatabaseTransaction(
                (Registry registry) -> persistence.getInitializedKeys(registry.getConnectionAdapter())));
    }
}
