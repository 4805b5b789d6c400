// Stand-in for AgentWeb 4.x com.just.agentweb.WebChromeClient (AgentWeb is not served): the framework's client.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
