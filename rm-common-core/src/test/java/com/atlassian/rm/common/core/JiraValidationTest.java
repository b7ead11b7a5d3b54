/*
 * Checks that checkJiraTitle returns the very same String instance for a short title and throws
 * DataValidationException for a longer one.
 */
package com.atlassian.rm.common.core;

import com.atlassian.rm.common.basics.validation.DataValidationException;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class JiraValidationTest
{
    private static final String STRING = "string";

    @Test
    public void testTitleValid() throws Exception
    {
        assertSame(STRING, JiraValidation.checkJiraTitle(STRING));
    }

    @Test(expected = DataValidationException.class)
    public void testTitleInvalid() throws Exception
    {
        StringBuilder tooLong = new StringBuilder();
        // Builds a title of 256 'x' characters; the test shows only that this length is rejected.
        for (int i = 0; i < 256; i++)
        {
            tooLong.append("x");
        }

        JiraValidation.checkJiraTitle(tooLong.toString());
    }
}
