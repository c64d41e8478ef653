/*
 * Delivery detail with express name, phone, site and number, plus a list of DeliveryInfoBean steps
 * that each hold a description and a time string. Nothing here sorts the list or parses the times,
 * so entries come out in whatever order the list was given.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class DeliveryDetailBean {
    private String expName;
    private String expPhone;
    private String expSite;
    private String expressNumber;
    private List<DeliveryInfoBean> list;

    public String getExpName() {
        return expName;
    }

    public String getExpPhone() {
        return expPhone;
    }

    public String getExpSite() {
        return expSite;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public List<DeliveryInfoBean> getList() {
        return list;
    }

    public static class DeliveryInfoBean {
        /**
         * The field and its getter are spelled descption, so callers must use getDescption.
         */
        private String descption;
        private String time;

        public String getDescption() {
            return descption;
        }

        public String getTime() {
            return time;
        }
    }
}
