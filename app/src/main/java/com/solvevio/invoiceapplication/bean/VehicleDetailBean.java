/*
 * Holds the details of one vehicle record as plain mutable String fields: the driver, the
 * vehicle's identifiers and type, its load mass, its lease period, the licence validity date and
 * references to several document photos. Callers fill it through the setters and read it back
 * through the getters. No field is validated, converted or compared with another field here.
 */
package com.solvevio.invoiceapplication.bean;

/**
 * Not Serializable, unlike the other beans, so it cannot be put directly into an Intent extra.
 */
public class VehicleDetailBean {

    /**司机姓名*/
    private String driverName;
    /***车头号*/
    private String carTopNumber;
    /*** 车辆类型*/
    private String vehicleType;
    /*** 车牌号*/
    private String vehicleNumber;
    /**车辆来源*/
    private String vehicleSource;
    /**车辆所有人类型*/
    private String vehicleOwnerType;
    /*** 核载*/
    private String loadMass;
    /**起租期*/
    private String startLeaseIndate;
    /**止租期*/
    private String endLeaseIndate;
    /*** 驾驶证有效期*/
    private String asDate;
    /*** 车辆正面照*/
    private String vehicleFront;
    /***车辆信息相关证件照*/
    private String vehicleInfoFiles;
    /*** 车主信息相关证件照*/
    private String vehicleInfoOwnerFiles;
    /***车辆提单证件照*/
    private String vehicleRordPermitFiles;
    /***协议文件*/
    private String vehicleProtocolFiles;
    /***购车发票*/
    private String buyCarInvoiceFiles;

    /**
     * Each getter returns the stored field as it is, so a field that was never set returns null.
     */
    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarTopNumber() {
        return carTopNumber;
    }

    public void setCarTopNumber(String carTopNumber) {
        this.carTopNumber = carTopNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * This class has no setter for vehicleOwnerType, so nothing in it assigns the field and a new
     * instance returns null here.
     */
    public String getVehicleOwnerType() {
        return vehicleOwnerType;
    }

    public String getVehicleSource() {
        return vehicleSource;
    }

    public void setVehicleSource(String vehicleSource) {
        this.vehicleSource = vehicleSource;
    }

    /**
     * Load mass is kept as text, so any arithmetic or comparison needs parsing first, and an empty
     * or non-numeric value fails at that point.
     */
    public String getLoadMass() {
        return loadMass;
    }

    public void setLoadMass(String loadMass) {
        this.loadMass = loadMass;
    }

    /**
     * The lease start and end are stored as free text. Nothing checks their format or that the
     * start comes before the end.
     */
    public String getStartLeaseIndate() {
        return startLeaseIndate;
    }

    public void setStartLeaseIndate(String startLeaseIndate) {
        this.startLeaseIndate = startLeaseIndate;
    }

    public String getEndLeaseIndate() {
        return endLeaseIndate;
    }

    public void setEndLeaseIndate(String endLeaseIndate) {
        this.endLeaseIndate = endLeaseIndate;
    }

    public String getAsDate() {
        return asDate;
    }

    public void setAsDate(String asDate) {
        this.asDate = asDate;
    }

    /**
     * Each photo or file field holds a single String, and each setter replaces the previous value
     * rather than adding to it.
     */
    public String getVehicleFront() {
        return vehicleFront;
    }

    public void setVehicleFront(String vehicleFront) {
        this.vehicleFront = vehicleFront;
    }

    public String getVehicleInfoFiles() {
        return vehicleInfoFiles;
    }

    public void setVehicleInfoFiles(String vehicleInfoFiles) {
        this.vehicleInfoFiles = vehicleInfoFiles;
    }

    public String getVehicleInfoOwnerFiles() {
        return vehicleInfoOwnerFiles;
    }

    public void setVehicleInfoOwnerFiles(String vehicleInfoOwnerFiles) {
        this.vehicleInfoOwnerFiles = vehicleInfoOwnerFiles;
    }

    public String getVehicleRordPermitFiles() {
        return vehicleRordPermitFiles;
    }

    public void setVehicleRordPermitFiles(String vehicleRordPermitFiles) {
        this.vehicleRordPermitFiles = vehicleRordPermitFiles;
    }

    public String getVehicleProtocolFiles() {
        return vehicleProtocolFiles;
    }

    public void setVehicleProtocolFiles(String vehicleProtocolFiles) {
        this.vehicleProtocolFiles = vehicleProtocolFiles;
    }

    public String getBuyCarInvoiceFiles() {
        return buyCarInvoiceFiles;
    }

    /**
     * Like every setter in this class, this accepts null or empty input without any check.
     */
    public void setBuyCarInvoiceFiles(String buyCarInvoiceFiles) {
        this.buyCarInvoiceFiles = buyCarInvoiceFiles;
    }
}
