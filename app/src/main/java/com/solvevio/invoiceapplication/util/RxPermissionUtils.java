/*
 * Requests a set of runtime permissions through RxPermissions bound to the given activity, then
 * turns the single combined answer into one of two callbacks.
 */
package com.solvevio.invoiceapplication.util;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 申请权限, 结果通过回调返回
 */
public class RxPermissionUtils {

    public interface ApplyPermissionCallback {
        // 全部权限都已授予
        void onPermissionsGranted();

        // 至少一个权限被拒绝
        void onPermissionsDenied();
    }

    public static void checkPermissionRequest(FragmentActivity activity, ApplyPermissionCallback callback, String... permissions) {
        // request emits one combined boolean for the whole set, true only when every permission is
        // granted, so a single denial takes the denied branch.
        new RxPermissions(activity).request(permissions).subscribe(granted -> {
            if (granted) {
                callback.onPermissionsGranted();
            } else {
                callback.onPermissionsDenied();
            }
        });
    }
}
