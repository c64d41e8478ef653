/*
 * Wraps a list of AgencyAccountBean rows, and getRows returns null if rows was never set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class AgencyAccountListBean {
    private List<AgencyAccountBean> rows;

    public List<AgencyAccountBean> getRows() {
        return rows;
    }
}
