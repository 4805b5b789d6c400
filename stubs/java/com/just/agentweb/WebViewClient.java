// Stand-in for AgentWeb 4.x com.just.agentweb.WebViewClient (AgentWeb is not served): the framework's client.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
