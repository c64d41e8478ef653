/*
 * Static helpers that hand work to the system (dialler, clipboard, the app's settings page,
 * browser) and read this package's version and the status bar height. The settings and browser
 * intents add FLAG_ACTIVITY_NEW_TASK, so those two can be started from a non-activity context.
 * Both version getters share getPackageInfo and fall back to 0 or an empty string when it returns
 * null.
 */
package com.solvevio.invoiceapplication.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 应用相关工具: 版本、拨号、复制、系统设置、浏览器
 */
public class AppUtil {

    // 打开拨号界面, 由用户确认拨出
    public static void CallPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    // 复制到剪贴板
    public static void CopyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the clipboard content is the text argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    // 打开本应用的系统设置详情页 (权限等)
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for unreadable package info.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo of this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The null returned here is what the version getters turn into 0 or "".
            return null;
        }
    }

    // 状态栏高度 (px)
    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimen up by name at run time; when it is not found, resId is 0 and
        // the method returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // 用系统浏览器打开链接
    public static void openBrowser(Context context, String url) {
        // A url that no installed app can open makes startActivity throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
