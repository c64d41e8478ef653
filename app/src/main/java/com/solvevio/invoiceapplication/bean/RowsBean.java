/*
 * Read-only record of six string fields named gfmc, je, pz, sqsj, status and ywdm. Because all are
 * strings, any numeric or date use needs parsing by the caller.
 */
package com.solvevio.invoiceapplication.bean;

public class RowsBean {
    private String gfmc;
    private String je;
    private String pz;
    private String sqsj;
    private String status;
    private String ywdm;

    public String getGfmc() {
        return gfmc;
    }

    public String getJe() {
        return je;
    }

    public String getPz() {
        return pz;
    }

    public String getSqsj() {
        return sqsj;
    }

    public String getStatus() {
        return status;
    }

    public String getYwdm() {
        return ywdm;
    }
}
