/*
 * Applies a user key change through a fixed set of managers. getAffectedEntities gathers a
 * description and a count from each manager inside one database transaction, and update runs every
 * manager's update inside another. getNumberOfTasks returns how many managers there are, and
 * subclasses provide the managers and the transaction handler.
 */
package com.atlassian.rm.common.core.gdpr;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.persistence.transaction.Action;
import com.atlassian.rm.common.persistence.transaction.Registry;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.common.persistence.transaction.VoidAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseChangeUserKeyService implements ChangeUserKeyService {
    private static final Log LOGGER = Log.with(BaseChangeUserKeyService.class);

    /**
     * getAffectedEntities and update both walk this collection in its own order, and its size is
     * what getNumberOfTasks reports.
     */
    private Collection<? extends ChangeUserKeyManager> managers;
    private TransactionHandler transactionHandler;

    protected BaseChangeUserKeyService(final Collection<? extends ChangeUserKeyManager> managers,
                                       final TransactionHandler transactionHandler) {
        this.managers = managers;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Collection<AffectedEntity> getAffectedEntities(final ChangeUserKeyParameters parameters) {
        // Any exception from the transaction or a manager is logged here, and the method falls
        // through to return an empty list instead of rethrowing.
        try {
            return transactionHandler.inDatabaseTransaction(new Action<Collection<AffectedEntity>>() {
                @Override
                public Collection<AffectedEntity> perform(final Registry registry) {
                    List<AffectedEntity> entities = new ArrayList<>();
                    for (ChangeUserKeyManager manager: managers) {
                        // This builds one entry per manager, in iteration order, pairing the
                        // manager's description with its count for these parameters.
                        entities.add(new AffectedEntity(manager.getAffectedEntityDescription(),
                                manager.getNumberOfEntitiesAffected(parameters)));
                    }
                    return entities;
                }
            });
        } catch (Exception e) {
            LOGGER.error("Unexpected exception while finding affected entities", e);
        }
        return Collections.emptyList();
    }

    @Override
    public void update(final ChangeUserKeyParameters parameters) throws Exception {
        // Every manager is updated inside one transaction call, and an exception is not caught
        // here, so it reaches the caller.
        transactionHandler.inDatabaseTransaction(new VoidAction() {
            @Override
            public void perform(final Registry registry) {
                for (ChangeUserKeyManager manager: managers) {
                    manager.update(parameters);
                }
            }
        });
    }

    @Override
    public int getNumberOfTasks(final ChangeUserKeyParameters parameters) {
        // The result depends only on the number of managers and never on the parameters.
        return managers.size();
    }
}
