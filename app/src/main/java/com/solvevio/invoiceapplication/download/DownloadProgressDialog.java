package com.solvevio.invoiceapplication.download;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Locale;

/**
 * 下载进度框: 进度和总大小以字节设置, 显示为 MB
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void setProgress(int value) {
        super.setProgress(value);
        showSizes();
    }

    /**
     * Both setters refresh the text, so the label stays right whichever value changes last.
     */
    @Override
    public void setMax(int max) {
        super.setMax(max);
        showSizes();
    }

    /**
     * Values are in bytes divided by 1048576. For example, 5242880 of 10485760 shows as
     * 5.00M/10.00M.
     */
    private void showSizes() {
        // The text has no format specifiers left, so ProgressDialog shows it as it is.
        setProgressNumberFormat(String.format(Locale.CHINA, "%.2fM/%.2fM", getProgress() / 1048576f, getMax() / 1048576f));
    }
}
