/*
 * One delivery row: id, entry date, express company, express number and delivery status. Each is a
 * string with only a getter and is null unless set from outside the class.
 */
package com.solvevio.invoiceapplication.bean;

public class DeliveryBean {
    private String deliveryStatus;
    private String expressCompany;
    private String expressNumber;
    private String id;
    private String inDate;

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getId() {
        return id;
    }

    public String getInDate() {
        return inDate;
    }
}
