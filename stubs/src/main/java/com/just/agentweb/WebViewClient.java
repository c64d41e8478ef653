// Stand-in for AgentWeb: its WebViewClient is Android's own WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
