/*
 * Wraps a list of DeliveryBean rows, and getRows returns null until rows is set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class DeliveryListRspBean {
    private List<DeliveryBean> rows;

    public List<DeliveryBean> getRows() {
        return rows;
    }
}
