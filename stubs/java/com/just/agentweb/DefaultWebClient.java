// Stand-in for AgentWeb 4.x com.just.agentweb.DefaultWebClient (AgentWeb is not served).
// Called members only: the OpenOtherPageWays setting (whether links to other apps may be opened).
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
