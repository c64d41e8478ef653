/*
 * One contract file with its name and URL, read through getters and null unless set outside the
 * class.
 */
package com.solvevio.invoiceapplication.bean;

public class ContractBean {
    private String fileUrl;
    private String name;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }
}
