/*
 * Spring bean that receives every ReindexingBridge implementation as a list and passes it,
 * together with Jira's BuildUtilsInfo, to the JiraBridgeProxy superclass.
 */
package com.atlassian.rm.common.bridges.jira.lucene;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.rm.common.bridges.jira.JiraBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.lucene.ReindexingBridgeProxy")
public class ReindexingBridgeProxy extends JiraBridgeProxy<ReindexingBridge>
{
    @Autowired
    public ReindexingBridgeProxy(final List<ReindexingBridge> bridges, final BuildUtilsInfo buildUtilsInfo)
    {
        // Only the bridge type is fixed here.
        super(bridges, buildUtilsInfo);
    }
}
