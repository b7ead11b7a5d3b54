/*
 * Immutable value that pairs an entity description with a count. Equality and hashing cover both
 * fields, so results can be compared and kept in hash sets.
 */
package com.atlassian.rm.common.core.gdpr;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Objects;

/**
 * A kind of entity and how many of them a user's GDPR request affects.
 */
public class AffectedEntity {
    private final AffectedEntityDescription description;
    private final int numberOfOccurrences;

    public AffectedEntity(final AffectedEntityDescription description, final int numberOfOccurrences) {
        // A null description throws NullPointerException here, so equals can call
        // description.equals without a null check.
        this.description = Preconditions.checkNotNull(description);
        // Any int is accepted, zero included.
        this.numberOfOccurrences = numberOfOccurrences;
    }

    public AffectedEntityDescription getDescription() {
        return description;
    }

    public int getNumberOfOccurrences() {
        return numberOfOccurrences;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test means an instance of a subclass with the same fields counts as
        // equal.
        if (!(o instanceof AffectedEntity)) {
            return false;
        }
        final AffectedEntity other = (AffectedEntity) o;
        return numberOfOccurrences == other.numberOfOccurrences && description.equals(other.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(description, numberOfOccurrences);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("description", description)
                .add("numberOfOccurrences", numberOfOccurrences)
                .toString();
    }
}
