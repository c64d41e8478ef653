/*
 * Holds one vehicle record as five string fields with getters only. Even the load mass is text, so
 * any arithmetic on it needs parsing by the caller.
 */
package com.solvevio.invoiceapplication.bean;

public class VehicleBean {
    private String id;
    private String loadMass;
    private String vehicleNumber;
    private String vehicleSource;
    private String vehicleType;

    public String getId() {
        return id;
    }

    public String getLoadMass() {
        return loadMass;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleSource() {
        return vehicleSource;
    }

    public String getVehicleType() {
        return vehicleType;
    }
}
