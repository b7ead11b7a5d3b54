/*
 * Test helpers that check REST output against JSON "contract" files kept on the classpath. read
 * loads a file as UTF-8 text, and fromContract turns that text into an object. The assertContract
 * overloads serialize an entity, or a Response's entity, with the shared GSON transformer and
 * compare the result with the file. That comparison parses both sides into JSON trees, so layout
 * differences do not fail it, while the pretty variant compares indented strings from one Gson
 * instance.
 */
package com.atlassian.rm.common.rest.tools;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.basics.gson.adapter.GsonValueFieldTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;

public class Contracts
{
    public static final GsonJsonTransformer GSON = new GsonJsonTransformer();

    private static final JsonParser PARSER = new JsonParser();

    public static <T> T fromContract(String path, Class<T> clazz) throws IOException
    {
        String input = read(path);
        return GSON.fromJson(input, clazz);
    }

    public static void assertContract(String path, Response response) throws IOException
    {
        assertContract(path, response.getEntity());
    }

    public static void assertContract(String path, Object gsonEntity) throws IOException
    {
        String contract = read(path);
        String output = GSON.toJson(gsonEntity);
        // Both strings are parsed before comparing, so indentation and line breaks in the contract
        // file do not matter, only the JSON values.
        assertJsonStrings(contract, output);
    }

    public static void assertJsonStrings(String json1, String json2)
    {
        JsonElement element1 = PARSER.parse(json1);
        JsonElement element2 = PARSER.parse(json2);

        Assert.assertEquals(element1, element2);
    }

    public static void assertContractPretty(String path, Response response) throws IOException
    {
        assertContractPretty(path, response.getEntity());
    }

    public static void assertContractPretty(String path, Object gsonEntity) throws IOException
    {
        final Gson prettyGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapterFactory(new GsonValueFieldTypeAdapterFactory())
                .setPrettyPrinting()
                .create();

        String contract = read(path);
        JsonElement parsedContract = PARSER.parse(contract);
        // The contract is parsed and written out again, not compared raw, so both sides share one
        // formatting. The @Expose filter only affects the entity, because the contract is already
        // a JsonElement. A failure shows both sides as indented text.
        String prettyContract = prettyGson.toJson(parsedContract);
        String prettyOutput = prettyGson.toJson(gsonEntity);
        Assert.assertEquals(prettyContract, prettyOutput);
    }

    public static String read(String path) throws IOException
    {
        // getResource resolves the path against this class's package unless it starts with "/", in
        // which case it is looked up from the classpath root.
        return IOUtils.toString(Contracts.class.getResource(path), StandardCharsets.UTF_8);
    }
}
