/*
 * Read-only ticket summary of applyCode, invoiceNumber, invoiceTypeName and totalAmount, all
 * strings; totalAmount is text, so sums need parsing first.
 */
package com.solvevio.invoiceapplication.bean;

public class TicketBean {
    private String applyCode;
    private String invoiceNumber;
    private String invoiceTypeName;
    private String totalAmount;

    public String getApplyCode() {
        return applyCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceTypeName() {
        return invoiceTypeName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
