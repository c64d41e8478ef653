/*
 * Read-only staff entry with id, name and status strings, each null unless filled by reflection.
 */
package com.solvevio.invoiceapplication.bean;

public class StaffBean {
    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
