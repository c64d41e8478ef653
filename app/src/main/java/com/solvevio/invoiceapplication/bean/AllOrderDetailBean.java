/*
 * Full detail of one order: company and contact data, order id and number, price, memo and note
 * for the user, status names with separate display strings, and a nested list of named detail
 * groups. Each OrderDetailList group has a name and a list of ListBean entries that each hold one
 * string value, so rendering the details means walking list and then each group's list. Nothing
 * here assigns a field, so every getter can return null, including both list getters.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class AllOrderDetailBean {
    private String companyName;
    private String contact;
    private String inDate;
    /**
     * inDateShow is a display form kept beside inDate, and nothing here derives one from the
     * other.
     */
    private String inDateShow;
    /**
     * Holds groups of values, and each element's getList gives the value entries of that group.
     */
    private List<OrderDetailList> list;
    private String memo;
    private String noteForUser;
    private String orderCompanyName;
    private String orderDisplayName;
    private String orderId;
    private String orderNum;
    /**
     * orderStatusShow and payStatusShow sit beside statusName and payStatusName as separate
     * strings, and no method keeps the pairs consistent.
     */
    private String orderStatusShow;
    private String payStatusName;
    private String payStatusShow;
    private String phone;
    /**
     * Price is text and is never parsed here, so a null or non-numeric value reaches the caller
     * unchanged.
     */
    private String price;
    private String regRound;
    private String serviceName;
    private String statusName;

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getInDate() {
        return inDate;
    }

    public String getInDateShow() {
        return inDateShow;
    }

    public List<OrderDetailList> getList() {
        return list;
    }

    public String getMemo() {
        return memo;
    }

    public String getNoteForUser() {
        return noteForUser;
    }

    public String getOrderCompanyName() {
        return orderCompanyName;
    }

    public String getOrderDisplayName() {
        return orderDisplayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderStatusShow() {
        return orderStatusShow;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public String getPayStatusShow() {
        return payStatusShow;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getRegRound() {
        return regRound;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * One named group of detail values inside the order.
     */
    public static class OrderDetailList {
        private List<ListBean> list;
        private String name;

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        /**
         * An entry carries only a value and no name of its own, so the enclosing group's name is
         * the only label in this structure.
         */
        public static class ListBean {
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
