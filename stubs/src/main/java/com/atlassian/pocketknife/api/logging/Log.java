/*
 * Stand-in for the pocketknife logging API (not available outside Atlassian's repositories).
 * Hands every call on to slf4j; messages use String.format placeholders ("%s", "%d").
 */
package com.atlassian.pocketknife.api.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log
{
    public enum LogLevel
    {
        DEBUG, INFO, WARN, ERROR
    }

    private final Logger logger;

    private Log(final Logger logger)
    {
        this.logger = logger;
    }

    public static Log with(final Class<?> clazz)
    {
        return new Log(LoggerFactory.getLogger(clazz));
    }

    public void debug(final String message, final Object... args)
    {
        log(LogLevel.DEBUG, message, args);
    }

    public void info(final String message, final Object... args)
    {
        log(LogLevel.INFO, message, args);
    }

    public void warn(final String message, final Object... args)
    {
        log(LogLevel.WARN, message, args);
    }

    public void error(final String message, final Object... args)
    {
        log(LogLevel.ERROR, message, args);
    }

    public void exception(final Throwable throwable, final LogLevel level)
    {
        log(level, String.valueOf(throwable.getMessage()), throwable);
    }

    private void log(final LogLevel level, final String message, final Object... args)
    {
        if (!isEnabled(level))
        {
            return;
        }
        // a trailing throwable is logged with its stack trace, the other arguments fill the message
        Throwable throwable = null;
        Object[] formatArgs = args;
        if (args.length > 0 && args[args.length - 1] instanceof Throwable)
        {
            throwable = (Throwable) args[args.length - 1];
            formatArgs = java.util.Arrays.copyOf(args, args.length - 1);
        }
        final String text = formatArgs.length > 0 ? String.format(message, formatArgs) : message;
        switch (level)
        {
            case DEBUG:
                logger.debug(text, throwable);
                break;
            case INFO:
                logger.info(text, throwable);
                break;
            case WARN:
                logger.warn(text, throwable);
                break;
            default:
                logger.error(text, throwable);
        }
    }

    private boolean isEnabled(final LogLevel level)
    {
        switch (level)
        {
            case DEBUG:
                return logger.isDebugEnabled();
            case INFO:
                return logger.isInfoEnabled();
            case WARN:
                return logger.isWarnEnabled();
            default:
                return logger.isErrorEnabled();
        }
    }
}
