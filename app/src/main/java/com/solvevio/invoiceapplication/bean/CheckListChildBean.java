/*
 * One file entry with its URL and a choose flag. Only the flag has a setter, so a caller can
 * toggle the selection while the URL stays as it was received.
 */
package com.solvevio.invoiceapplication.bean;

public class CheckListChildBean {
    private boolean choose;
    private String fileUrl;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
