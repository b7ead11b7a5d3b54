package com.atlassian.rm.common.core.gdpr;

/**
 * Anonymizes a user's data for one kind of entity.
 */
public interface AnonymizeUserManager {
    AffectedEntityDescription getAffectedEntityDescription();

    int getNumberOfEntitiesAffected(AnonymizeUserParameters parameters);

    void update(AnonymizeUserParameters parameters);
}
