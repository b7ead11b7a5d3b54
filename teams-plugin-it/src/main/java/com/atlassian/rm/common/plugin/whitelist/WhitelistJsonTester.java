package com.atlassian.rm.common.plugin.whitelist;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;

/**
 * Test tool that checks the plug-in's whitelist file: it must be on the classpath and be well-formed JSON.
 */
public class WhitelistJsonTester
{
    private static final String WHITELIST = "/whitelist.json";

    public static void test() throws Exception
    {
        try (InputStream stream = WhitelistJsonTester.class.getResourceAsStream(WHITELIST))
        {
            Assert.assertNotNull(String.format("The whitelist file %s is missing.", WHITELIST), stream);

            // a strict reader: anything but exactly one well-formed JSON value fails
            final JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            new Gson().getAdapter(JsonElement.class).read(reader);
            Assert.assertEquals(String.format("The whitelist file %s holds more than one JSON value.", WHITELIST),
                    JsonToken.END_DOCUMENT, reader.peek());
        }
    }
}
