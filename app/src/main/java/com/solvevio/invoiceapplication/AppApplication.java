package com.solvevio.invoiceapplication;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口: 保存全局 context
 */
public class AppApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
