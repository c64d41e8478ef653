/*
 * Broadcast receiver that creates a WeChat API object and registers the app ID with WeChat each
 * time it receives a broadcast.
 */
package com.solvevio.invoiceapplication.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("app_id");
    }
}
