/*
 * Maps a download url to a file in the app's download folder, so a file downloaded once can be
 * found again from the same url.
 */
package com.solvevio.invoiceapplication.util;

import android.net.Uri;
import android.os.Environment;

import com.solvevio.invoiceapplication.AppApplication;

import java.io.File;

/**
 * 下载文件 (发票、合同等) 的保存位置: 应用的下载目录; 文件名由链接的散列值和最后一段组成,
 * 同一链接总是对应同一个文件
 */
public class FileUtil {

    public static File getCacheDir(String url) {
        File dir = AppApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to a Download folder in internal storage when external storage is unavailable
        // and getExternalFilesDir returns null.
        return dir != null ? dir : new File(AppApplication.context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getCacheFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // The hex hash prefix keeps two links with the same last segment apart; a url with no path
        // segment ends in "_file".
        return new File(getCacheDir(url), Integer.toHexString(url.hashCode()) + "_" + (name == null ? "file" : name));
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
