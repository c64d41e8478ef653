/*
 * Holds one detail record as eight string fields, read through getters only. Nothing here assigns
 * them, so each stays null until it is filled from outside, and je, kpsj and the other fields stay
 * unparsed text.
 */
package com.solvevio.invoiceapplication.bean;

public class WalletInDetailBean {
    private String fpdm;
    private String fphm;
    private String gfmc;
    private String je;
    private String kplx;
    private String kpsj;
    private String qymc;
    private String ywdm;

    public String getFpdm() {
        return fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public String getGfmc() {
        return gfmc;
    }

    public String getJe() {
        return je;
    }

    public String getKplx() {
        return kplx;
    }

    public String getKpsj() {
        return kpsj;
    }

    public String getQymc() {
        return qymc;
    }

    public String getYwdm() {
        return ywdm;
    }

    public static class inTicket {

    }
}
