/*
 * Validates titles against a 255-character limit and fails with DataValidationException.
 */
package com.atlassian.rm.common.core;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;

/**
 * Checks values against the limits Jira puts on them.
 */
public class JiraValidation
{
    private static final int MAX_TITLE_LENGTH = 255;

    private JiraValidation()
    {
    }

    public static String checkJiraTitle(String title) throws DataValidationException
    {
        // A null title fails in notNull first. Length counts UTF-16 chars, so a 255-char title
        // passes and a 256-char one fails.
        if (Validation.notNull(title).length() > MAX_TITLE_LENGTH)
        {
            throw new DataValidationException(String.format("Title must not be longer than %s characters.", MAX_TITLE_LENGTH));
        }
        // Returns the same string so callers can validate inline.
        return title;
    }
}
