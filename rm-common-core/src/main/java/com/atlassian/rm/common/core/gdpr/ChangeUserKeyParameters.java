/*
 * Immutable pair of a user key to replace and its replacement, both required to be non-null.
 */
package com.atlassian.rm.common.core.gdpr;

import com.google.common.base.Preconditions;

/**
 * A user key to be replaced by another.
 */
public class ChangeUserKeyParameters {
    private final String originalUserKey;
    private final String targetUserKey;

    public ChangeUserKeyParameters(final String originalUserKey, final String targetUserKey) {
        // A null key throws NullPointerException at construction, so the getters never return
        // null.
        this.originalUserKey = Preconditions.checkNotNull(originalUserKey);
        this.targetUserKey = Preconditions.checkNotNull(targetUserKey);
    }

    public String getOriginalUserKey() {
        return originalUserKey;
    }

    public String getTargetUserKey() {
        return targetUserKey;
    }
}
