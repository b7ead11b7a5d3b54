/*
 * Checks that Utf8StreamIoProvider wraps streams in readers and writers that use UTF-8.
 * getEncoding on InputStreamReader and OutputStreamWriter returns the historical name "UTF8", not
 * "UTF-8", so that is the expected string.
 */
package com.atlassian.rm.common.rest.provider;

import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

public class Utf8StreamProviderTest
{
    @Rule
    public final MethodRule initMockito = MockitoJUnit.rule();

    @Mock
    private OutputStream outputStream;

    @Mock
    private InputStream inputStream;

    @Test
    public void testEncodingWriter() throws Exception
    {
        Assert.assertEquals("UTF8", new Utf8StreamIoProvider().getOutputStreamWriter(outputStream).getEncoding());
    }

    @Test
    public void testEncodingReader() throws Exception
    {
        Assert.assertEquals("UTF8", new Utf8StreamIoProvider().getInputStreamReader(inputStream).getEncoding());
    }
}
