package com.atlassian.rm.common.core.gdpr;

import java.util.Collection;

/**
 * A GDPR service that transfers the entities a user owns across all of the plug-in's data.
 */
public interface TransferOwnershipService {
    Collection<AffectedEntity> getAffectedEntities(TransferOwnershipParameters parameters);

    void update(TransferOwnershipParameters parameters) throws Exception;

    int getNumberOfTasks(TransferOwnershipParameters parameters);
}
