/*
 * Runs a fixed set of anonymization managers as one unit of work. getAffectedEntities asks each
 * manager for a description and a count inside a single database transaction, and update calls
 * every manager's update inside another. getNumberOfTasks reports the manager count, and
 * subclasses only supply the managers and the transaction handler.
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

public abstract class BaseAnonymizeUserService implements AnonymizeUserService {
    private static final Log LOGGER = Log.with(BaseAnonymizeUserService.class);

    /**
     * Both getAffectedEntities and update iterate this collection in its own order, so reports and
     * updates follow the same manager sequence, and its size is the task count.
     */
    private Collection<? extends AnonymizeUserManager> managers;
    private TransactionHandler transactionHandler;

    protected BaseAnonymizeUserService(final Collection<? extends AnonymizeUserManager> managers,
                                       final TransactionHandler transactionHandler) {
        this.managers = managers;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Collection<AffectedEntity> getAffectedEntities(final AnonymizeUserParameters parameters) {
        // An exception from the transaction or from any manager is logged and yields the same
        // empty list as an empty manager collection would.
        try {
            return transactionHandler.inDatabaseTransaction(new Action<Collection<AffectedEntity>>() {
                @Override
                public Collection<AffectedEntity> perform(final Registry registry) {
                    List<AffectedEntity> entities = new ArrayList<>();
                    for (AnonymizeUserManager manager: managers) {
                        // Each manager adds one entry in iteration order, so three managers give
                        // three entries even if some report zero entities.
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
    public void update(final AnonymizeUserParameters parameters) throws Exception {
        // All managers update within one transaction call, and unlike getAffectedEntities an
        // exception here propagates to the caller.
        transactionHandler.inDatabaseTransaction(new VoidAction() {
            @Override
            public void perform(final Registry registry) {
                for (AnonymizeUserManager manager: managers) {
                    manager.update(parameters);
                }
            }
        });
    }

    @Override
    public int getNumberOfTasks(final AnonymizeUserParameters parameters) {
        // Counts managers only, and the parameters play no part in the result.
        return managers.size();
    }
}
