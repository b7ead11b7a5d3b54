package com.atlassian.rm.common.bridges.jira.launch;

import java.util.List;

/**
 * Names the packages whose slf4j output goes to System.out during development.
 */
public interface DevLoggingPackagesProvider
{
    List<String> getDevLoggingPackages();
}
