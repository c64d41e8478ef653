/*
 * Downloads an APK through the system DownloadManager, shows its progress in a dialog and opens
 * the package installer once the download succeeds. download wraps the url in a DownloadApkInfo
 * and calls startUpDate, which gets the manager, registers two broadcast receivers and enqueues
 * the request. QueryRunnable reposts itself on mHandler every 100 ms and sends the downloaded and
 * total byte counts as message 1001 to update the dialog. The completion receiver stops polling
 * and launches the installer on the path built from mApkName. The notification-click receiver
 * opens the system downloads screen.
 */
package com.solvevio.invoiceapplication.download;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.util.FileUtil;

import java.io.File;

public class DownloadManagerUtil {

    private Context mContext;
    private DownloadProgressDialog progressDialog;
    private DownloadManager mDownloadManager;
    /**
     * Holds the id returned by enqueue; it stays 0 when nothing has been enqueued, which
     * startQuery checks before it starts polling.
     */
    private long mDownloadId;
    /**
     * The completion receiver rebuilds the install path from this name, so it must still name the
     * latest download when that broadcast arrives.
     */
    private String mApkName;

    public DownloadManagerUtil(Context context) {
        this.mContext = context;
    }

    private boolean isNeedUpdate() {
        return true;
    }

    /**
     * Only the url in apkInfo reaches the request, because startDownloadApk sets its own title and
     * description.
     */
    public void download(String url, String title, String desc){
        DownloadApkInfo apkInfo= new DownloadApkInfo();
        apkInfo.setDownloadUrl(url);
        apkInfo.setDescription(desc);
        apkInfo.setDownloadSize(16.3f);
        apkInfo.setVersionName("2.02");
        startUpDate(apkInfo);
    }

    private DownloadApkInfo getDownloadApkInfo(String downloadPath) {
        DownloadApkInfo apkInfo = new DownloadApkInfo();
        apkInfo.setDownloadUrl(downloadPath);
        apkInfo.setDescription("修复若干不可描述bug");
        apkInfo.setDownloadSize(16.3f);
        apkInfo.setVersionName("2.02");
        return apkInfo;
    }

    private void startUpDate(DownloadApkInfo downloadApkInfo) {
        // The manager must be set before the receivers and the poll use it, and the receivers are
        // registered before enqueueing so that an early completion broadcast is still caught.
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        initReceiver();
        startDownloadApk(downloadApkInfo);
    }

    private void startDownloadApk(DownloadApkInfo apkInfo) {
        // The timestamp makes each name distinct: if currentTimeMillis returns 123, the name is
        // the fixed prefix followed by 123.apk.
        mApkName = "亲清小二" + System.currentTimeMillis() + ".apk";

        File downFile = new File(Environment.getExternalStorageDirectory(), mApkName);
        if (downFile.exists()) {
            FileUtil.deleteFile(downFile);
        }
        Uri uri = Uri.parse(apkInfo.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mApkName)));
        // setDestinationInExternalPublicDir runs after setDestinationUri and replaces its
        // destination, so the file lands in the public Downloads folder, which is where the
        // completion receiver builds its path.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setTitle(mApkName)
                .setDescription("新版本升级")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mApkName);
        // If enqueue throws IllegalArgumentException, only the trace is printed and startQuery is
        // skipped, so neither the dialog nor polling starts.
        try {
            mDownloadId = mDownloadManager.enqueue(request);
            startQuery();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void startQuery() {
        if (mDownloadId != 0) {
            displayProgressDialog();
            // post runs the first query at once, and each run then schedules the next one.
            mHandler.post(mQueryProgressRunnable);
        }
    }

    /**
     * A single shared instance lets removeCallbacks in stopQuery match and cancel the pending
     * post.
     */
    private final QueryRunnable mQueryProgressRunnable = new QueryRunnable();

    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            queryState();
            // Schedules the next poll 100 ms later, which gives about ten progress reads per
            // second.
            mHandler.postDelayed(mQueryProgressRunnable, 100);
        }
    }

    private void queryState() {
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (cursor == null) {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            stopQuery();
        } else {
            // An empty cursor means the manager no longer knows this id, for example after
            // removeDownload has run.
            if (!cursor.moveToFirst()) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                stopQuery();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return;
            }
            int mDownload_so_far = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int mDownload_all = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            Message msg = Message.obtain();
            // The total is -1 until the size is known, so no update is sent before then; at
            // 4000000 of 16000000 bytes the message carries arg1 4000000 and arg2 16000000.
            if (mDownload_all > 0) {
                msg.what = 1001;
                msg.arg1 = mDownload_so_far;
                msg.arg2 = mDownload_all;
                mHandler.sendMessage(msg);
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object, and the dialog updates below need that to be the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001 && progressDialog != null) {
                // Progress and max are both in bytes, so the bar shows bytes done out of total
                // bytes.
                progressDialog.setProgress(msg.arg1);
                progressDialog.setMax(msg.arg2);
            }
        }
    };

    /**
     * 下载完成的广播接收者
     */
    private final BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Falls back to 0 when the extra is absent.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // Only a successful status leads to install; any other status just closes the
                    // cursor.
                    if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                        // Mirrors the request's destination, the public Downloads folder plus
                        // mApkName.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + mApkName;
                        stopQuery();
                        installApkByGuide(path);
                    }
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    };

    /**
     * 点击通知栏
     */
    private final BroadcastReceiver mDownloadDetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                lookDownload();
            }
        }
    };

    /**
     * 注册监听广播
     */
    private void initReceiver() {
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Both receivers are registered on mContext, so each broadcast is handled through that
        // context.
        mContext.registerReceiver(mDownloadCompleteReceiver, completeFilter);

        IntentFilter detailsFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        mContext.registerReceiver(mDownloadDetailsReceiver, detailsFilter);
    }

    private void stopQuery() {
        mHandler.removeCallbacks(mQueryProgressRunnable);
    }

    private void removeDownload() {
        if (mDownloadManager != null) {
            mDownloadManager.remove(mDownloadId);
        }
    }

    private void displayProgressDialog() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("下载提示");
            progressDialog.setMessage("当前下载进度:");
            progressDialog.setIndeterminate(false);
            // With back-press cancelling turned off, the negative button is the only way to close
            // the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setProgressDrawable(mContext.getResources().getDrawable(R.mipmap.app_logo));
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // DownloadManager.remove also deletes any partly downloaded file before the
                    // dialog is closed and polling stops.
                    removeDownload();
                    dialog.dismiss();
                    stopQuery();
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 安装应用的流程
     */
    private void installApkByGuide(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an Activity, for example when this
        // is called from the receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // 通过FileProvider创建一个content类型的Uri
            data = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", new File(path));
            // The authority (package name plus .provider) must match a FileProvider declared in
            // the manifest, and the grants let the installer open the content Uri that API 24 and
            // up need in place of a file Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below API 24 a plain file Uri can be passed to the installer.
            data = Uri.fromFile(new File(path));
        }
        // The APK MIME type routes the intent to the package installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    // 查看下载中心
    private void lookDownload() {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // Starts the downloads screen only if some activity handles it, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }
}
