// Stand-in for AutoSize's LogUtils: writes a debug line to Logcat.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    public static void d(String message) {
        // Logs always; AutoSize logs only with its log switch on.
        Log.d(TAG, message);
    }
}
