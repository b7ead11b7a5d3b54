package com.atlassian.rm.common.core.gdpr;

/**
 * Describes a kind of entity that a user's GDPR request affects.
 */
public interface AffectedEntityDescription {
}
