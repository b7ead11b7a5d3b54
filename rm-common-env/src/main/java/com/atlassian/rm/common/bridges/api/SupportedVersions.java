package com.atlassian.rm.common.bridges.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The versions of the host (or plug-in) an implementation runs on: all of them, or those from
 * minInclusive ("major.minor.patch") on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SupportedVersions
{
    boolean all() default false;

    String minInclusive() default "";
}
