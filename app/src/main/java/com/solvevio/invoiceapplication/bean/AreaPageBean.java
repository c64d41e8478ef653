/*
 * Wraps a list of AreaBean rows, and getRows returns null when rows was never set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class AreaPageBean {
    private List<AreaBean> rows;

    public List<AreaBean> getRows() {
        return rows;
    }
}
