package com.atlassian.rm.common.core.gdpr;

import java.util.Collection;

/**
 * A GDPR service that anonymizes a user's data across all of the plug-in's data.
 */
public interface AnonymizeUserService {
    Collection<AffectedEntity> getAffectedEntities(AnonymizeUserParameters parameters);

    void update(AnonymizeUserParameters parameters) throws Exception;

    int getNumberOfTasks(AnonymizeUserParameters parameters);
}
