/*
 * Read-only record of six strings: delivery address, contact and phone, plus the invoice checker,
 * opener and payee names, each null unless filled from outside the getters.
 */
package com.solvevio.invoiceapplication.bean;

public class LastInvoiceBean {
    private String deliveryAddress;
    private String deliveryContact;
    private String deliveryPhone;
    private String invoiceChecker;
    private String invoiceOpener;
    private String invoicePayee;

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryContact() {
        return deliveryContact;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getInvoiceChecker() {
        return invoiceChecker;
    }

    public String getInvoiceOpener() {
        return invoiceOpener;
    }

    public String getInvoicePayee() {
        return invoicePayee;
    }
}
