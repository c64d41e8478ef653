/*
 * Wraps a list of ProductListBean rows and carries no record count.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class ProductRspBean {
    private List<ProductListBean> rows;

    public List<ProductListBean> getRows() {
        return rows;
    }
}
