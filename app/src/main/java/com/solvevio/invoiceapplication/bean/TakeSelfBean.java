/*
 * Wraps a data list of TakeBean entries, each holding an address and a hallName string.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class TakeSelfBean {
    private List<TakeBean> data;

    /**
     * Returns the list itself, or null if it was never filled.
     */
    public List<TakeBean> getData() {
        return data;
    }

    public static class TakeBean {
        private String address;
        private String hallName;

        public String getAddress() {
            return address;
        }

        public String getHallName() {
            return hallName;
        }
    }
}
