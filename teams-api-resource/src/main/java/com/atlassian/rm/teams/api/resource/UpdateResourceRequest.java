/*
 * Holds an immutable set of changes for one resource, identified by id, covering weekly hours,
 * join and leave dates and availabilities. The constructor rejects a join date later than the
 * leave date, then passes each Optional through Validation.notNull before storing it.
 */
package com.atlassian.rm.teams.api.resource;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Update of teams api resource
 *
 */
public class UpdateResourceRequest
{
    private final long resourceId;
    /**
     * Two levels of Optional separate an absent field from one present with no value, giving each
     * of these fields three states.
     */
    private final Optional<Optional<Double>> weeklyHours;
    private final Optional<Optional<Long>> joinDate;
    private final Optional<Optional<Long>> leaveDate;
    private final Optional<List<ResourceAvailability>> availabilities;

    public UpdateResourceRequest(final long resourceId,
                                 final Optional<Optional<Double>> weeklyHours,
                                 final Optional<Optional<Long>> joinDate,
                                 final Optional<Optional<Long>> leaveDate,
                                 final Optional<List<ResourceAvailability>> availabilities) throws DataValidationException
    {
        // The order check runs only when both dates are present at both levels; join 200 with
        // leave 100 throws, while equal values or an empty leave date pass.
        if (joinDate.isPresent() && joinDate.get().isPresent() && leaveDate.isPresent() && leaveDate.get().isPresent() && joinDate.get().get()
                > leaveDate.get().get())
        {
            throw new DataValidationException("Start date must not be greater than end date.");
        }

        this.resourceId = resourceId;
        this.weeklyHours = Validation.notNull(weeklyHours);
        this.joinDate = Validation.notNull(joinDate);
        this.leaveDate = Validation.notNull(leaveDate);
        this.availabilities = Validation.notNull(availabilities);
    }

    public long getResourceId()
    {
        return resourceId;
    }

    public Optional<Optional<Double>> getWeeklyHours()
    {
        return weeklyHours;
    }

    public Optional<List<ResourceAvailability>> getAvailabilities()
    {
        return availabilities;
    }

    public Optional<Optional<Long>> getJoinDate()
    {
        return joinDate;
    }

    public Optional<Optional<Long>> getLeaveDate()
    {
        return leaveDate;
    }
}
