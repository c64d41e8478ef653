/*
 * Lets page JavaScript mark the stored user's commitment status as done: callback() reads the
 * user-info JSON from SharedPref, parses it into a ContentBean, sets commitmentStatus to "1" and
 * saves the re-serialized JSON.
 */
package com.solvevio.invoiceapplication.callback;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.just.agentweb.AgentWeb;

public class AndroidSaveWeb {
    private AgentWeb agent;
    private Context context;

    public AndroidSaveWeb(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public void callback() {
        Log.e("kkk", "承诺函回调");
       String userInfo = SharedPref.getUserInfo();
        // Precondition: user info must already be stored, since for the empty default Gson returns
        // null and setCommitmentStatus then throws NullPointerException.
        ContentBean contentBean = new Gson().fromJson(userInfo, ContentBean.class);
        contentBean.setCommitmentStatus("1");
        SharedPref.saveUserInfo(new Gson().toJson(contentBean));
    }


}
