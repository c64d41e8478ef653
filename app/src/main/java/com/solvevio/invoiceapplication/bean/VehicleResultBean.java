/*
 * Wraps a list of VehicleBean rows, which getRows returns as stored.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class VehicleResultBean {
    private List<VehicleBean> rows;

    public List<VehicleBean> getRows() {
        return rows;
    }
}
