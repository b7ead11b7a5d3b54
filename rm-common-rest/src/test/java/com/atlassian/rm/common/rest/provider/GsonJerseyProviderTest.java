/*
 * Unit tests for GsonJerseyProviderUtf8. The first group builds the provider with a mocked
 * GsonJsonTransformer and a mocked Utf8StreamIoProvider, whose reader and writer are stubbed in
 * setup. This lets the tests check that the provider closes the reader or writer it got, both when
 * Gson succeeds and when it throws. The other tests use the no-argument constructor and check
 * getSize and which classes isReadable and isWriteable accept.
 */
package com.atlassian.rm.common.rest.provider;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.junit.MockitoJUnit;

public class GsonJerseyProviderTest
{
    @Rule
    public final MethodRule initMockito = MockitoJUnit.rule();

    @Mock
    private GsonJsonTransformer gson;

    @Mock
    private Utf8StreamIoProvider streamIo;

    @Mock
    private InputStreamReader streamReader;

    @Mock
    private Type genericType;

    @Mock
    private InputStream entityStream;

    // writing

    @Mock
    private OutputStream outputStream;

    @Mock
    private OutputStreamWriter streamWriter;

    @Mock
    private GsonEntity expected;

    @Before
    public void setup() throws UnsupportedEncodingException
    {
        // These stubs link the provider to the mocked reader and writer. They only take effect if
        // the provider asks streamIo for a reader on exactly entityStream, or a writer on
        // outputStream. Only then do the gson stubs, which match streamReader and streamWriter,
        // apply.
        Mockito.when(streamIo.getInputStreamReader(entityStream)).thenReturn(streamReader);
        Mockito.when(streamIo.getOutputStreamWriter(outputStream)).thenReturn(streamWriter);
    }

    @Test(expected = RuntimeException.class)
    public void verifyClosedReaderInException() throws Exception
    {
        // Parsing fails here. The test passes only if that RuntimeException escapes readFrom and
        // close was still called on the reader, as checked in the finally block.
        Mockito.when(gson.fromJson(streamReader, genericType)).thenThrow(new RuntimeException());
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8(gson, streamIo);

        try
        {
            // Only genericType and entityStream get real values, because the stubs match on them;
            // the other arguments are null.
            testee.readFrom(null, genericType, null, null, null, entityStream);
        }
        finally
        {
            // verify close is called in every case
            Mockito.verify(streamReader).close();
        }
    }

    @Test
    public void testReadOk() throws Exception
    {
        // Success path: the reader must be closed when parsing returns normally too.
        Mockito.when(gson.fromJson(streamReader, genericType)).thenReturn(expected);
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8(gson, streamIo);

        try
        {
            testee.readFrom(null, genericType, null, null, null, entityStream);
        }
        finally
        {
            // verify close is called in every case
            Mockito.verify(streamReader).close();
        }
    }

    @Test(expected = RuntimeException.class)
    public void verifyClosedWriterInException() throws Exception
    {
        // The stub matches a null entity, which is the first argument writeTo is given below, so
        // the exception fires during writing.
        Mockito.doThrow(new RuntimeException()).when(gson).toJson(null, genericType, streamWriter);
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8(gson, streamIo);

        try
        {
            testee.writeTo(null, null, genericType, null, null, null, outputStream);
        }
        finally
        {
            // verify close is called in every case
            Mockito.verify(streamWriter).close();
        }
    }

    // size

    @Test
    public void testSize()
    {
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
        // In JAX-RS, a getSize result of -1 means the length is not known in advance.
        Assert.assertEquals(-1, testee.getSize(null, null, null, null, null));
    }

    @Test
    public void testIsReadableWithJpoRestEntity()
    {
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
        // GsonSomeEntity implements GsonEntity. String does not, and the negative tests below
        // expect it to be rejected.
        Assert.assertTrue(testee.isReadable(GsonSomeEntity.class, null, null, null));
    }

    @Test
    public void testIsWritableWithJpoRestEntity()
    {
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
        Assert.assertTrue(testee.isWriteable(GsonSomeEntity.class, null, null, null));
    }

    @Test
    public void testNotReadable()
    {
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
        Assert.assertFalse(testee.isReadable(String.class, null, null, null));
    }

    @Test
    public void testNotWritable()
    {
        GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
        Assert.assertFalse(testee.isWriteable(String.class, null, null, null));
    }

    private static class GsonSomeEntity implements GsonEntity
    {
        @Expose private String foo;

        @Deprecated
        private GsonSomeEntity() {}

        public GsonSomeEntity(String foo) {this.foo = foo;}
    }
}
