// Stand-in for Baidu face SDK: the SDK and its licence check are outside this build, so
// initialize() always fails its licence check (logged) and the SDK never becomes ready.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        Log.e("FaceSDK", "licence check failed: no face SDK licence can be verified here (" + licenseFileName + ")");
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
