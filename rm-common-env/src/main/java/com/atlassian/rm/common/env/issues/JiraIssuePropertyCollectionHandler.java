package com.atlassian.rm.common.env.issues;

import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Reads the comma-joined text a collection property is stored as.
 */
@Component("com.atlassian.rm.common.env.issues.JiraIssuePropertyCollectionHandler")
class JiraIssuePropertyCollectionHandler
{
    /**
     * @return the values, e.g. {"a", "b"} for "a,b"; empty when absent. The set is the caller's to change.
     */
    Set<String> getRawCollection(final Optional<String> rawValue)
    {
        if (!rawValue.isPresent())
        {
            return Sets.newHashSet();
        }
        return Sets.newHashSet(Splitter.on(',').omitEmptyStrings().split(rawValue.get()));
    }
}
