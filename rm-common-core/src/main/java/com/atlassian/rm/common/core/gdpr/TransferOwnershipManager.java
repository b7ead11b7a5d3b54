package com.atlassian.rm.common.core.gdpr;

/**
 * Transfers the entities a user owns for one kind of entity.
 */
public interface TransferOwnershipManager {
    AffectedEntityDescription getAffectedEntityDescription();

    int getNumberOfEntitiesAffected(TransferOwnershipParameters parameters);

    void update(TransferOwnershipParameters parameters);
}
