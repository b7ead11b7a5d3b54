/*
 * Reads and writes issue properties for plug-in code, typed through the property enums: an
 * IssueProperty holds one value and a CollectionIssueProperty holds a set. Access runs as the
 * logged-in user, except through getWithoutPermissions, and each failure surfaces as
 * EnvironmentServiceException.
 */
package com.atlassian.rm.common.env.issues;

import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Set;

/**
 * Issue properties, read and written as the logged-in user unless said otherwise.
 */
public interface EnvironmentIssuePropertyService
{
    <T> Optional<T> get(long issueId, IssueProperty issueProperty) throws EnvironmentServiceException;

    <T> Optional<T> getWithoutPermissions(long issueId, IssueProperty issueProperty) throws EnvironmentServiceException;

    <T> Set<T> get(long issueId, CollectionIssueProperty issueProperty) throws EnvironmentServiceException;

    <T> void set(long issueId, T value, IssueProperty issueProperty) throws EnvironmentServiceException;

    <T> void set(long issueId, Collection<T> value, CollectionIssueProperty issueProperty) throws EnvironmentServiceException;

    <T> void add(long issueId, T value, CollectionIssueProperty issueProperty) throws EnvironmentServiceException;

    /**
     * Drops the single value; the collection overload below instead takes one value out of the
     * set, leaving the others.
     */
    void remove(long issueId, IssueProperty issueProperty) throws EnvironmentServiceException;

    <T> void remove(long issueId, T value, CollectionIssueProperty issueProperty) throws EnvironmentServiceException;
}
