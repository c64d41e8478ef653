/*
 * Summary of one order in a list: entry date, id, number, service name, and order and pay status
 * names as display strings. The fields have only getters, so each one reads null unless it is set
 * from outside this class.
 */
package com.solvevio.invoiceapplication.bean;

public class AllOrderBean {
    private String inDate;
    private String orderId;
    private String orderNum;
    private String payStatusName;
    private String serviceName;
    private String statusName;

    public String getInDate() {
        return inDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStatusName() {
        return statusName;
    }
}
