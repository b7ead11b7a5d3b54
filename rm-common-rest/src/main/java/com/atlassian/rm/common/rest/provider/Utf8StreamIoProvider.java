/*
 * Wraps streams in readers and writers fixed to UTF-8, so bodies do not depend on the platform's
 * default charset. Closing them is left to the caller.
 */
package com.atlassian.rm.common.rest.provider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes streams in UTF-8.
 */
public class Utf8StreamIoProvider
{
    public InputStreamReader getInputStreamReader(InputStream inputStream)
    {
        return new InputStreamReader(inputStream, StandardCharsets.UTF_8);
    }

    public OutputStreamWriter getOutputStreamWriter(OutputStream outputStream)
    {
        return new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
    }
}
