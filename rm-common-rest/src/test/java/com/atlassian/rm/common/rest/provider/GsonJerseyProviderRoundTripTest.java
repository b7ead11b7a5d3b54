package com.atlassian.rm.common.rest.provider;

import com.atlassian.rm.common.rest.groupsandusers.GsonUsersAndGroupsRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import static com.google.common.collect.Lists.newArrayList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GsonJerseyProviderRoundTripTest
{
    @Test
    public void testWriteAndReadInUtf8() throws Exception
    {
        GsonJerseyProviderUtf8 provider = new GsonJerseyProviderUtf8();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        provider.writeTo(new GsonUsersAndGroupsRequest("Grüße", newArrayList("Ärzte"), newArrayList(), true),
                null, GsonUsersAndGroupsRequest.class, null, null, null, out);
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("\"Grüße\""));

        // Reading the provider's own output, rather than a hand-written string, ties the check to
        // the format the provider actually writes.
        GsonUsersAndGroupsRequest read = (GsonUsersAndGroupsRequest) provider.readFrom(null, GsonUsersAndGroupsRequest.class,
                null, null, null, new ByteArrayInputStream(out.toByteArray()));
        assertEquals("Grüße", read.toSystemRequest().getQueryString());
        assertTrue(read.toSystemRequest().getExcludedGroups().contains("Ärzte"));
    }
}
