/*
 * Wraps a list of TicketInListBean rows together with a separate int records count, which is not
 * derived from the list's size.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class TicketInListRspBean {
    private int records;
    private List<TicketInListBean> rows;

    public int getRecords() {
        return records;
    }

    public List<TicketInListBean> getRows() {
        return rows;
    }
}
