/*
 * Holds one row of a ticket list as seven string fields exposed through getters only. No code here
 * assigns them, so each field stays null until something outside fills it, and the amount and date
 * stay as unparsed text.
 */
package com.solvevio.invoiceapplication.bean;

public class TicketInListBean {
    private String billId;
    private String invoiceCode;
    private String invoiceNumber;
    private String status;
    private String statusDesc;
    private String taxpaymentDate;
    private String totalNeedAmount;

    public String getBillId() {
        return billId;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTaxpaymentDate() {
        return taxpaymentDate;
    }

    public String getTotalNeedAmount() {
        return totalNeedAmount;
    }
}
