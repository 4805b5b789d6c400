// Stand-in for AgentWeb 4.x com.just.agentweb.PreAgentWeb (AgentWeb is not served): the built AgentWeb before
// its first page. Called members only.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            agentWeb.load(url);
        }
        return agentWeb;
    }
}
