/*
 * Stand-in for Jira's JSON object; hands every call on to org.json.
 */
package com.atlassian.jira.util.json;

public class JSONObject
{
    private final org.json.JSONObject json;

    public JSONObject()
    {
        json = new org.json.JSONObject();
    }

    public JSONObject(final String source) throws JSONException
    {
        try
        {
            json = new org.json.JSONObject(source);
        }
        catch (final org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public boolean has(final String key)
    {
        return json.has(key);
    }

    /**
     * @return the value under the key as text
     */
    public String getString(final String key) throws JSONException
    {
        try
        {
            return json.get(key).toString();
        }
        catch (final org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public JSONObject put(final String key, final Object value) throws JSONException
    {
        try
        {
            json.put(key, value);
            return this;
        }
        catch (final org.json.JSONException e)
        {
            throw new JSONException(e);
        }
    }

    public Object remove(final String key)
    {
        return json.remove(key);
    }

    @Override
    public String toString()
    {
        return json.toString();
    }
}
