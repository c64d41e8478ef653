/*
 * Carries one agency accounting order row: apply date, id, order number, order and pay status, and
 * taxpayer type, all as strings. No constructor or setter assigns them, so each getter returns
 * null unless something outside the class fills the field.
 */
package com.solvevio.invoiceapplication.bean;

public class AgencyAccountBean {
    private String applyDate;
    private String id;
    private String orderNumber;
    private String orderStatus;
    private String payStatus;
    private String taxpayerType;

    public String getApplyDate() {
        return applyDate;
    }

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getTaxpayerType() {
        return taxpayerType;
    }
}
