package com.atlassian.rm.common.core.gdpr;

import com.google.common.base.Preconditions;

/**
 * The user whose entities are to be transferred, and the user who is to own them.
 */
public class TransferOwnershipParameters {
    private final String currentUserKey;
    private final String transferToUserKey;

    public TransferOwnershipParameters(final String currentUserKey, final String transferToUserKey) {
        this.currentUserKey = Preconditions.checkNotNull(currentUserKey);
        this.transferToUserKey = Preconditions.checkNotNull(transferToUserKey);
    }

    public String getCurrentUserKey() {
        return currentUserKey;
    }

    public String getTransferToUserKey() {
        return transferToUserKey;
    }
}
