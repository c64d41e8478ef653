/*
 * Holds a file URL path and an id as strings, exposed through getters only.
 */
package com.solvevio.invoiceapplication.bean;

public class UploadBean {
    private String fileUrlPath;
    private String id;

    public String getFileUrlPath() {
        return fileUrlPath;
    }

    public String getId() {
        return id;
    }
}
