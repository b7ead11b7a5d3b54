package com.atlassian.rm.common.core.gdpr;

import com.google.common.base.Preconditions;

/**
 * The user whose data is to be anonymized.
 */
public class AnonymizeUserParameters {
    private final String userKey;

    public AnonymizeUserParameters(final String userKey) {
        this.userKey = Preconditions.checkNotNull(userKey);
    }

    public String getUserKey() {
        return userKey;
    }
}
