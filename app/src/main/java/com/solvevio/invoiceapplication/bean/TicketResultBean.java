/*
 * Wraps a list of TicketBean rows; getRows returns the field as it is, possibly null.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class TicketResultBean {
    private List<TicketBean> rows;

    public List<TicketBean> getRows() {
        return rows;
    }
}
