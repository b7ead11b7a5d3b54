package com.atlassian.rm.common.core.gdpr;

/**
 * Replaces a user key for one kind of entity.
 */
public interface ChangeUserKeyManager {
    AffectedEntityDescription getAffectedEntityDescription();

    int getNumberOfEntitiesAffected(ChangeUserKeyParameters parameters);

    void update(ChangeUserKeyParameters parameters);
}
