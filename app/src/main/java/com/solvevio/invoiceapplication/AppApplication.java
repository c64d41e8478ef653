package com.solvevio.invoiceapplication;

import android.app.Application;
import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 保存全局 context 和人脸活体检测的配置
 */
public class AppApplication extends Application {

    public static Context context;
    // 活体动作列表, MainActivity.initFace 填充后交给 FaceConfig
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    // 活体动作是否随机
    public static boolean isLivenessRandom = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
