/*
 * Stand-in for atlassian-scheduler's run modes (the one the plug-in uses: a job runs on one node of the
 * cluster).
 */
package com.atlassian.scheduler.config;

public enum RunMode
{
    RUN_ONCE_PER_CLUSTER
}
