/*
 * Reads and writes values kept in Jira issue properties, where each property key holds one JSON
 * object and each IssueProperty description names a key and a path inside it. Every write reads
 * the current object, changes one path and writes the whole object back, so other paths under the
 * same key survive. Single values are converted with the description's string functions, and
 * collections are stored as one comma-joined string that is parsed back through
 * JiraIssuePropertyCollectionHandler. Permission checks are skipped only when a caller passes true
 * or when a collection write targets EXCLUDE_FROM_PLAN.
 */
package com.atlassian.rm.common.env.issues;

import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.rm.common.bridges.jira.issue.properties.IssuePropertyServiceBridgeProxy;
import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.env.issues.JiraIssuePropertyService")
class JiraIssuePropertyService implements EnvironmentIssuePropertyService
{
    private final IssuePropertyServiceBridgeProxy issuePropertyServiceBridgeProxy;
    private final JiraIssuePropertyCollectionHandler collectionHandler;

    @Autowired
    JiraIssuePropertyService(
            final IssuePropertyServiceBridgeProxy issuePropertyServiceBridgeProxy,
            final JiraIssuePropertyCollectionHandler collectionHandler)
    {
        this.issuePropertyServiceBridgeProxy = issuePropertyServiceBridgeProxy;
        this.collectionHandler = collectionHandler;
    }

    @Override
    public <T> Optional<T> get(long issueId, IssueProperty issueProperty) throws EnvironmentServiceException
    {
        return get(issueId, issueProperty, false);
    }

    @Override
    public <T> Optional<T> getWithoutPermissions(long issueId, IssueProperty issueProperty) throws EnvironmentServiceException
    {
        return get(issueId, issueProperty, true);
    }

    /**
     * Returns absent when the property or the path is missing, and a missing or unparseable
     * property reads as an empty object.
     */
    private <T> Optional<T> get(long issueId, IssueProperty issueProperty, boolean skipPermissions) throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription<T> description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey(), skipPermissions);
            Optional<String> rawValue = getRawValue(data, description.getPath());
            if (!rawValue.isPresent())
            {
                return Optional.absent();
            }
            return Optional.of(description.getFromString().apply(rawValue.get()));
        }
        catch (JSONException e)
        {
            throw new EnvironmentServiceException("JSON exception", e);
        }
        catch (Exception e)
        {
            // JSONException is caught first because its handler must precede the broader Exception
            // catch. Any other failure, including one thrown by the getFromString conversion, is
            // wrapped here.
            throw new EnvironmentServiceException("Unable to read issue property.", e);
        }
    }

    @Override
    public <T> Set<T> get(long issueId, CollectionIssueProperty issueProperty) throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription<T> description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey());
            Set<String> collectionData = getRawCollection(data, description.getPath());
            // Each raw entry is converted with getFromString and collected into a HashSet, so
            // converted values that are equal collapse into one and order is not kept.
            return Sets.newHashSet(collectionData.stream().map(description.getFromString()).collect(Collectors.toList()));
        }
        catch (JSONException e)
        {
            throw new EnvironmentServiceException("JSON exception", e);
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException("Unable to read issue property.", e);
        }
    }

    @Override
    public <T> void set(long issueId, T value, IssueProperty issueProperty) throws EnvironmentServiceException
    {
        set(issueId, value, issueProperty, false);
    }

    /**
     * If the stored property cannot be parsed, it is replaced by a new object that holds only this
     * path.
     */
    public <T> void set(long issueId, T value, IssueProperty issueProperty, boolean skipPermissions) throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription<T> description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey(), skipPermissions);
            // put stores the converted text under the path, replacing any earlier value there.
            data.put(description.getPath(), description.getToString().apply(value));
            setProperty(issueId, description.getKey(), data.toString(), skipPermissions);
        }
        catch (JSONException e)
        {
            throw new EnvironmentServiceException("JSON exception", e);
        }
    }

    @Override
    public <T> void set(long issueId, Collection<T> value, CollectionIssueProperty issueProperty) throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription<T> description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey(), shouldSkipPermissionsOnSetProperty(issueProperty));
            // Values are converted to text and put in a HashSet, so input [1, 1, 2] is stored as
            // two entries and the joined order follows the set rather than the input.
            Set<String> collectionData = Sets.newHashSet(value
                    .stream()
                    .map(description.getToString())
                    .collect(Collectors.toList()));
            // An empty collection removes the path rather than storing an empty string.
            if (collectionData.isEmpty())
            {
                data.remove(description.getPath());
            }
            else
            {
                String collectionDataFlat = Joiner.on(",").join(collectionData);
                data.put(description.getPath(), collectionDataFlat);
            }
            // Only EXCLUDE_FROM_PLAN skips permission checks when writing, and when reading what it
            // writes back. Its reads through get still check them.
            setProperty(issueId, description.getKey(), data.toString(), shouldSkipPermissionsOnSetProperty(issueProperty));
        }
        catch (JSONException e)
        {
            throw new EnvironmentServiceException("JSON exception", e);
        }
    }

    @Override
    public <T> void add(long issueId, T value, CollectionIssueProperty issueProperty) throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription<T> description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey(), shouldSkipPermissionsOnSetProperty(issueProperty));
            Set<String> collectionData = getRawCollection(data, description.getPath());
            String textValue = description.getToString().apply(value);
            // Adding a value that is already present leaves the property untouched and skips the
            // write entirely.
            if (!collectionData.contains(textValue))
            {
                collectionData.add(textValue);
                String collectionDataFlat = Joiner.on(",").join(collectionData);
                data.put(description.getPath(), collectionDataFlat);
                setProperty(issueId, description.getKey(), data.toString(), shouldSkipPermissionsOnSetProperty(issueProperty));
            }
        }
        catch (JSONException e)
        {
            throw new EnvironmentServiceException("JSON exception", e);
        }
    }

    @Override
    public void remove(long issueId, IssueProperty issueProperty) throws EnvironmentServiceException
    {
        remove(issueId, issueProperty, false);
    }

    /**
     * Drops only the path from the object and writes the rest back, so the property key itself
     * remains, possibly as "{}".
     */
    public void remove(long issueId, IssueProperty issueProperty, boolean skipPermissions) throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey(), skipPermissions);
            data.remove(description.getPath());
            setProperty(issueId, description.getKey(), data.toString(), skipPermissions);
        }
        catch (Exception ex)
        {
            // Unlike the other writers, this one wraps any failure, not just JSON errors, in
            // EnvironmentServiceException.
            throw new EnvironmentServiceException("Unable to remove issue property", ex);
        }
    }

    @Override
    public <T> void remove(long issueId, T value, CollectionIssueProperty issueProperty)
            throws EnvironmentServiceException
    {
        try
        {
            IssuePropertyDescription<T> description = issueProperty.getDescription();
            JSONObject data = getPropertyOrEmptyJson(issueId, description.getKey(), shouldSkipPermissionsOnSetProperty(issueProperty));
            // Removing a value that is not present leaves the entries unchanged, but the property
            // is still written back.
            Collection<String> collectionData = remove(getRawCollection(data, description.getPath()), description.getToString().apply(value));
            // If the removed value was the last entry, the path is dropped rather than left as an
            // empty string.
            if (collectionData.isEmpty())
            {
                data.remove(description.getPath());
            }
            else
            {
                String collectionDataFlat = Joiner.on(",").join(collectionData);
                data.put(description.getPath(), collectionDataFlat);
            }
            setProperty(issueId, description.getKey(), data.toString(), shouldSkipPermissionsOnSetProperty(issueProperty));
        }
        catch (JSONException e)
        {
            throw new EnvironmentServiceException("JSON exception", e);
        }
    }

    private Set<String> getRawCollection(JSONObject jsonObject, String path) throws JSONException
    {
        Optional<String> rawValue = getRawValue(jsonObject, path);
        return collectionHandler.getRawCollection(rawValue);
    }

    private static Optional<String> getRawValue(JSONObject jsonObject, String path) throws JSONException
    {
        // Checking has first turns a missing path into absent instead of reaching getString.
        if (!jsonObject.has(path))
        {
            return Optional.absent();
        }
        return Optional.of(jsonObject.getString(path));
    }

    private JSONObject getPropertyOrEmptyJson(long issueId, String propertyKey)
    {
        return getPropertyOrEmptyJson(issueId, propertyKey, false);
    }

    /**
     * A missing property and one whose stored text is not valid JSON both yield a new empty
     * object, so reads find nothing and the next write starts from scratch.
     */
    private JSONObject getPropertyOrEmptyJson(long issueId, String propertyKey, boolean skipPermissions)
    {
        Optional<String> property = issuePropertyServiceBridgeProxy.get().getProperty(issueId, propertyKey, skipPermissions);
        if (property.isPresent())
        {
            try
            {
                return new JSONObject(property.get());
            }
            catch (JSONException e)
            {
                return new JSONObject();
            }
        }
        else
        {
            return new JSONObject();
        }
    }

    @VisibleForTesting
    void setProperty(long issueId, String propertyKey, String propertyValue, boolean skipPermissions)
    {
        // Every write goes through this single method, which forwards the key, the JSON text and
        // the permission flag to the bridge.
        issuePropertyServiceBridgeProxy.get().setProperty(issueId, propertyKey, propertyValue, skipPermissions);
    }

    @VisibleForTesting
    boolean shouldSkipPermissionsOnSetProperty(CollectionIssueProperty issueProperty)
    {
        // Compares by reference with the EXCLUDE_FROM_PLAN constant, so every other property
        // returns false and keeps its permission checks.
        return CollectionIssueProperty.EXCLUDE_FROM_PLAN == issueProperty;
    }

    /**
     * Removes one occurrence from the given collection in place and returns that same collection,
     * e.g. {"a","b"} with "a" becomes {"b"}. Both arguments must be non-null.
     */
    protected static <T> Collection<T> remove(final Collection<T> collection, final T remove)
    {
        Preconditions.checkNotNull(collection);
        Preconditions.checkNotNull(remove);

        collection.remove(remove);
        return collection;
    }
}
