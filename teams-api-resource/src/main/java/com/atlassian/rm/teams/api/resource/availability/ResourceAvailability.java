package com.atlassian.rm.teams.api.resource.availability;

/**
 * A period in which a resource's availability differs from its usual weekly hours.
 */
public interface ResourceAvailability
{
}
