/*
 * Page of PlaceBean rows; records defaults to 0 and rows to null when not supplied.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class PlaceListBean {
    private int records;
    private List<PlaceBean> rows;

    public int getRecords() {
        return records;
    }

    public List<PlaceBean> getRows() {
        return rows;
    }
}
