/*
 * Checks that the UpdateResourceRequest constructor rejects bad input with
 * DataValidationException. A join date of 20 with a leave date of 10 fails, equal dates or a
 * cleared leave date pass, and a null in place of an Optional fails.
 */
package com.atlassian.rm.teams.api.resource;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertThrows;

public class UpdateResourceRequestTest
{
    /**
     * A present but empty availability list, shared by every request, so that only the other
     * arguments vary.
     */
    private static final Optional<List<ResourceAvailability>> NO_AVAILABILITIES = Optional.of(Collections.emptyList());

    @Test
    public void testJoinAfterLeaveRejected() throws Exception
    {
        // Both dates are present and set, and 20 is later than 10, so the request is refused.
        assertThrows(DataValidationException.class, () -> new UpdateResourceRequest(1L, Optional.absent(),
                Optional.of(Optional.of(20L)), Optional.of(Optional.of(10L)), NO_AVAILABILITIES));

        // equal dates, or a leave date removed, pass
        new UpdateResourceRequest(1L, Optional.absent(), Optional.of(Optional.of(10L)), Optional.of(Optional.of(10L)), NO_AVAILABILITIES);
        new UpdateResourceRequest(1L, Optional.absent(), Optional.of(Optional.of(20L)), Optional.of(Optional.absent()), NO_AVAILABILITIES);
    }

    @Test
    public void testNullsRejected()
    {
        // The second argument is null instead of Optional.absent(), and the constructor must
        // reject it.
        assertThrows(DataValidationException.class, () -> new UpdateResourceRequest(1L, null,
                Optional.absent(), Optional.absent(), NO_AVAILABILITIES));
    }
}
