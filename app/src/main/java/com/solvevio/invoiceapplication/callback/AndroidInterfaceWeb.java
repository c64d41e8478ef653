/*
 * Exposes a callback() method to page JavaScript that logs and closes the hosting screen; the
 * Context given must be an Activity, or the cast in callback() throws ClassCastException.
 */
package com.solvevio.invoiceapplication.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

public class AndroidInterfaceWeb {
    private AgentWeb agent;
    private Context context;

    public AndroidInterfaceWeb(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public void callback() {
        Log.e("kkkkkkkkk","kkkkkkkkkkk");
        ((Activity) context).finish();
    }


}
