/*
 * Answers, for each named feature, whether it is switched on in the running environment.
 */
package com.atlassian.rm.teams.env.features;

public interface EnvironmentFeatureService
{
    boolean isPersonAvailabilityEnabled();

    boolean isStagesAndSkillsEnabled();

    boolean isShowMenuEntry();

    boolean isClientSideExceptionsBummerEnabled();

    boolean isClientSideErrorRedirectsEnabled();
}
