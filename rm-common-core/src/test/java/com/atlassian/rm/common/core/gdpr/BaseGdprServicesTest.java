/*
 * Tests the base anonymize, change-key and transfer-ownership services on H2 with the real
 * DefaultTransactionHandler. RowManager stands in for all three manager kinds. Each update inserts
 * a row "name:userKey", each count reads how many such rows exist, and a failing manager throws
 * after inserting or before counting. The manager opens its transactions through the same handler
 * on the same thread, so its rows join the transaction the service runs, and the rollback test
 * relies on that. keys() reads the whole table back for the assertions.
 */
package com.atlassian.rm.common.core.gdpr;

import com.atlassian.rm.common.core.init.schema.QInitializations;
import com.atlassian.rm.common.core.init.schema.QInitializationsFactory;
import com.atlassian.rm.common.persistence.transaction.Action;
import com.atlassian.rm.common.persistence.transaction.DefaultTransactionHandler;
import com.atlassian.rm.common.persistence.transaction.Registry;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

import static com.google.common.collect.Sets.newHashSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The base services over the real transaction handler on H2. Each manager writes one row per user key into the
 * initializations table, inside the transaction the service runs.
 */
public class BaseGdprServicesTest
{
    /**
     * One table path shared by setup, keys() and every RowManager.
     */
    private final QInitializations table = new QInitializationsFactory().table();
    private TransactionHandler transactionHandler;

    @Before
    public void setup() throws Exception
    {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections and
        // tests; INIT runs the table script whenever a connection opens.
        dataSource.setURL("jdbc:h2:mem:gdpr;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema/initializations.sql'");
        transactionHandler = new DefaultTransactionHandler(dataSource);
        transactionHandler.inDatabaseTransaction((Registry registry) -> {
            // Empties the table, because rows from an earlier test stay in the shared in-memory
            // database.
            registry.getConnectionAdapter().query().delete(table).execute();
        });
    }

    @Test
    public void testAllManagersUpdate() throws Exception
    {
        // The name prefixes each row, so rows of a and b for the same user key stay distinct.
        RowManager a = new RowManager("a", false);
        RowManager b = new RowManager("b", false);
        List<RowManager> managers = Arrays.asList(a, b);
        AnonymizeUserParameters parameters = new AnonymizeUserParameters("u1");
        // Each service is an anonymous subclass built over the same list of managers and the same
        // handler.
        AnonymizeUserService anonymizeService = new BaseAnonymizeUserService(managers, transactionHandler) {};

        anonymizeService.update(parameters);
        new BaseChangeUserKeyService(managers, transactionHandler) {}.update(new ChangeUserKeyParameters("u2", "u3"));
        new BaseTransferOwnershipService(managers, transactionHandler) {}.update(new TransferOwnershipParameters("u4", "u5"));

        // Each manager writes the key the service reads from its parameters: u1 for anonymize, the
        // original key u2 for change key, the current key u4 for transfer; u3 and u5 are never
        // written.
        assertEquals(newHashSet("a:u1", "b:u1", "a:u2", "b:u2", "a:u4", "b:u4"), keys());
        // After the updates each manager counts one row for u1 ("a:u1", "b:u1"), giving one
        // AffectedEntity per manager in list order.
        assertEquals(Arrays.asList(new AffectedEntity(a.description, 1), new AffectedEntity(b.description, 1)),
                anonymizeService.getAffectedEntities(parameters));
        // The test expects two tasks, which here equals the number of managers.
        assertEquals(2, anonymizeService.getNumberOfTasks(parameters));
    }

    @Test
    public void testFailingManagerRollsBackAll() throws Exception
    {
        // Manager f inserts its row and then throws on update, and it throws on counting before
        // any query runs.
        List<RowManager> managers = Arrays.asList(new RowManager("a", false), new RowManager("f", true));
        AnonymizeUserParameters anonymize = new AnonymizeUserParameters("u1");
        ChangeUserKeyParameters changeKey = new ChangeUserKeyParameters("u1", "u2");
        TransferOwnershipParameters transfer = new TransferOwnershipParameters("u1", "u2");
        AnonymizeUserService anonymizeService = new BaseAnonymizeUserService(managers, transactionHandler) {};
        ChangeUserKeyService changeKeyService = new BaseChangeUserKeyService(managers, transactionHandler) {};
        TransferOwnershipService transferService = new BaseTransferOwnershipService(managers, transactionHandler) {};

        // the row of the first manager is rolled back with the failure of the second
        assertThrows(IllegalStateException.class, () -> anonymizeService.update(anonymize));
        // The rows "a:u1" and "f:u1" written before f throws belong to the service's transaction
        // and go with its rollback.
        assertThrows(IllegalStateException.class, () -> changeKeyService.update(changeKey));
        assertThrows(IllegalStateException.class, () -> transferService.update(transfer));
        // No row from any of the three calls survives, including the one f itself wrote before
        // failing.
        assertTrue(keys().isEmpty());

        // An empty list is expected, not an exception, although f throws when counting and a finds
        // no row after the rollback.
        assertTrue(anonymizeService.getAffectedEntities(anonymize).isEmpty());
        assertTrue(changeKeyService.getAffectedEntities(changeKey).isEmpty());
        assertTrue(transferService.getAffectedEntities(transfer).isEmpty());
    }

    /**
     * Reads all keys in a transaction of its own; the set drops duplicates and ignores order.
     */
    private Set<String> keys() throws Exception
    {
        // Giving the lambda an explicit Registry type lets overload resolution pick Action over
        // VoidAction, so the fetched list is returned.
        return newHashSet(transactionHandler.inDatabaseTransaction(
                (Registry registry) -> registry.getConnectionAdapter().query().select(table.key()).from(table).fetch()));
    }

    /**
     * One fake of all three manager kinds, so a single list can drive all three services.
     */
    private class RowManager implements AnonymizeUserManager, ChangeUserKeyManager, TransferOwnershipManager
    {
        /**
         * Each manager gets its own anonymous instance that compares by identity, so the
         * AffectedEntity assertions can tell a from b.
         */
        private final AffectedEntityDescription description = new AffectedEntityDescription() {};
        private final String name;
        private final boolean failing;

        RowManager(String name, boolean failing)
        {
            this.name = name;
            this.failing = failing;
        }

        @Override
        public AffectedEntityDescription getAffectedEntityDescription()
        {
            return description;
        }

        @Override
        public int getNumberOfEntitiesAffected(AnonymizeUserParameters parameters)
        {
            return count(parameters.getUserKey());
        }

        @Override
        public int getNumberOfEntitiesAffected(ChangeUserKeyParameters parameters)
        {
            return count(parameters.getOriginalUserKey());
        }

        @Override
        public int getNumberOfEntitiesAffected(TransferOwnershipParameters parameters)
        {
            return count(parameters.getCurrentUserKey());
        }

        @Override
        public void update(AnonymizeUserParameters parameters)
        {
            insert(parameters.getUserKey());
        }

        @Override
        public void update(ChangeUserKeyParameters parameters)
        {
            insert(parameters.getOriginalUserKey());
        }

        @Override
        public void update(TransferOwnershipParameters parameters)
        {
            insert(parameters.getCurrentUserKey());
        }

        /**
         * The check comes first, so a failing manager throws before touching the database;
         * fetchCount's long is cast to int.
         */
        private int count(String userKey)
        {
            check();
            return inTransaction(registry -> (int) registry.getConnectionAdapter().query()
                    .select(table.key()).from(table).where(table.key().eq(name + ":" + userKey)).fetchCount());
        }

        private void insert(String userKey)
        {
            // Insert first and check after, so a failing manager has already written its row when
            // it throws, and the test shows the rollback removes rows already written.
            inTransaction(registry -> registry.getConnectionAdapter().query()
                    .insert(table).set(table.key(), name + ":" + userKey).execute());
            check();
        }

        private void check()
        {
            if (failing)
            {
                throw new IllegalStateException(name);
            }
        }

        /**
         * The manager methods declare no checked exceptions, so a failure is wrapped in
         * RuntimeException; since the service is already in a transaction on this thread, the call
         * joins it.
         */
        private <T> T inTransaction(Action<T> action)
        {
            try
            {
                return transactionHandler.inDatabaseTransaction(action);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    }
}
