/*
 * Keeps process-wide state. A static Context is set once the Application is created, and the
 * static liveness settings are read elsewhere. The static block registers the default
 * pull-to-refresh header and footer once, when the class loads, before any layout is built.
 */
package com.solvevio.invoiceapplication;

import android.app.Application;
import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 保存全局 context 和人脸活体检测的配置
 */
public class AppApplication extends Application {

    /**
     * Stays null until onCreate runs, so any code that reads it earlier gets null.
     */
    public static Context context;
    // 活体动作列表, MainActivity.initFace 填充后交给 FaceConfig
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    // 活体动作是否随机
    public static boolean isLivenessRandom = false;

    static {
        // 布局中的 SmartRefreshLayout 都没有指定头部和尾部, 统一使用经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the Application object itself, which lives as long as the process.
        context = this;
    }
}
