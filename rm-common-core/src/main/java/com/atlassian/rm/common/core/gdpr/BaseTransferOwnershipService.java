/*
 * Transfers ownership through a fixed set of managers as one batch. getAffectedEntities collects
 * each manager's description and affected count inside one database transaction, and update calls
 * each manager's update inside another. getNumberOfTasks reports the manager count, and concrete
 * subclasses pass in the managers and the transaction handler.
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

public abstract class BaseTransferOwnershipService implements TransferOwnershipService {
    private static final Log LOGGER = Log.with(BaseTransferOwnershipService.class);

    /**
     * The same collection drives the affected-entity report, the updates and the task count, so
     * all three see the same managers in the same order.
     */
    private Collection<? extends TransferOwnershipManager> managers;
    private TransactionHandler transactionHandler;

    protected BaseTransferOwnershipService(final Collection<? extends TransferOwnershipManager> managers,
                                           final TransactionHandler transactionHandler) {
        this.managers = managers;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Collection<AffectedEntity> getAffectedEntities(final TransferOwnershipParameters parameters) {
        // A failure anywhere in the transaction or a manager is logged, and the method then
        // returns an empty list, the same result as having no managers.
        try {
            return transactionHandler.inDatabaseTransaction(new Action<Collection<AffectedEntity>>() {
                @Override
                public Collection<AffectedEntity> perform(final Registry registry) {
                    List<AffectedEntity> entities = new ArrayList<>();
                    for (TransferOwnershipManager manager: managers) {
                        // Each manager contributes exactly one entry, in iteration order, holding
                        // its description and the count it reports for these parameters.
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
    public void update(final TransferOwnershipParameters parameters) throws Exception {
        // Managers update one after another inside a single transaction call, and any exception
        // propagates to the caller rather than being logged.
        transactionHandler.inDatabaseTransaction(new VoidAction() {
            @Override
            public void perform(final Registry registry) {
                for (TransferOwnershipManager manager: managers) {
                    manager.update(parameters);
                }
            }
        });
    }

    @Override
    public int getNumberOfTasks(final TransferOwnershipParameters parameters) {
        // This counts the managers, and the parameters are not consulted.
        return managers.size();
    }
}
