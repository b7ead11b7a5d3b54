package com.atlassian.rm.common.core.gdpr;

import java.util.Collection;

/**
 * A GDPR service that replaces a user key across all of the plug-in's data.
 */
public interface ChangeUserKeyService {
    Collection<AffectedEntity> getAffectedEntities(ChangeUserKeyParameters parameters);

    void update(ChangeUserKeyParameters parameters) throws Exception;

    int getNumberOfTasks(ChangeUserKeyParameters parameters);
}
