/*
 * Bridges page JavaScript to the app: open360 is marked @JavascriptInterface so a WebView bridge
 * can call it, and it logs the url and passes it with the stored context to AppUtil.openBrowser.
 */
package com.solvevio.invoiceapplication.callback;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solvevio.invoiceapplication.util.AppUtil;
import com.just.agentweb.AgentWeb;

public class AndroidKefuVoiceWeb {

    private AgentWeb agent;
    private Context context;

    public AndroidKefuVoiceWeb(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public void open360(String url) {
        Log.e("kkkkkkkkk", "kkkkkkkkkkk = " + url);
        AppUtil.openBrowser(context, url);
    }
}
