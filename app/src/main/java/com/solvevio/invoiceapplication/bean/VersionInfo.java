/*
 * Holds release information behind getters. Only the version code is an int and can be compared
 * numerically; the mandatory-update flag, privacy version, download URL and update text are plain
 * strings that the caller must interpret.
 */
package com.solvevio.invoiceapplication.bean;

public class VersionInfo {
    private String apkMandatoryUpdate;
    private int apkVersionCode;
    private String downloadUrl;
    private String privacyVersion;
    private String updateContent;

    public String getApkMandatoryUpdate() {
        return apkMandatoryUpdate;
    }

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
