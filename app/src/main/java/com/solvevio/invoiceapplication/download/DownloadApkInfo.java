/*
 * Carries the download URL, description, size and version name for one package. Only the URL has a
 * getter, so the other three values can be set but not read back through this class.
 */
package com.solvevio.invoiceapplication.download;

/**
 * 待下载的安装包信息
 */
public class DownloadApkInfo {
    private String downloadUrl;
    private String description;
    /**
     * Stored as a float; nothing in this class fixes its unit.
     */
    private float downloadSize;
    private String versionName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadSize(float downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
