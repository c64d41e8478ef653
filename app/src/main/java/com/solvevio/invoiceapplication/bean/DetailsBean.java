/*
 * Holds one line item: unit price without tax, quantity, tax, amount, unit, spec, item name and
 * tax item. All values are strings kept verbatim, with no arithmetic or checks. Two constructors
 * fill it: the ten-argument one leaves taxItemName and taxItemCode null, and the twelve-argument
 * one runs it first and then sets both. There is no no-arg constructor.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class DetailsBean implements Serializable {
    private String noTaxPrice;/*不含税单价*/
    private String goodsAmount;/*名字*/
    private String numbers;/*数量*/
    private String taxAmount;/*税额*/
    private String serialNumber;/*序号*/
    private String measureUnits;/*单位*/
    private String specifications;/*规格*/
    private String itemName;/*项目名称*/
    private String amount;/*金额*/
    private String taxItemId;/*税务编码*/
    /**
     * Has a getter but no setter, so it can only be given through the twelve-argument constructor.
     */
    private String taxItemName;
    /**
     * Set only by the twelve-argument constructor; this class gives it no accessor.
     */
    private String taxItemCode;

    /**
     * All ten parameters are Strings matched by position, so swapping two arguments still compiles
     * and silently stores the values in the wrong fields.
     */
    public DetailsBean(String noTaxPrice, String goodsAmount, String numbers, String taxAmount, String serialNumber, String measureUnits, String specifications, String itemName, String amount, String taxItemId) {
        this.noTaxPrice = noTaxPrice;
        this.goodsAmount = goodsAmount;
        this.numbers = numbers;
        this.taxAmount = taxAmount;
        this.serialNumber = serialNumber;
        this.measureUnits = measureUnits;
        this.specifications = specifications;
        this.itemName = itemName;
        this.amount = amount;
        this.taxItemId = taxItemId;

    }

    public DetailsBean(String noTaxPrice, String goodsAmount, String numbers, String taxAmount, String serialNumber, String measureUnits, String specifications, String itemName, String amount, String taxItemId, String taxItemName, String taxItemCode) {
        // Delegating first sets the ten shared fields through the other constructor, so only the
        // two tax item fields need assigning here.
        this(noTaxPrice, goodsAmount, numbers, taxAmount, serialNumber, measureUnits, specifications, itemName, amount, taxItemId);
        this.taxItemName = taxItemName;
        this.taxItemCode = taxItemCode;
    }

    public String getTaxItemName() {
        return taxItemName;
    }

    /**
     * Prices and amounts come back as the exact text stored, so callers must parse them before
     * calculating.
     */
    public String getNoTaxPrice() {
        return noTaxPrice;
    }

    public void setNoTaxPrice(String noTaxPrice) {
        this.noTaxPrice = noTaxPrice;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMeasureUnits() {
        return measureUnits;
    }

    public void setMeasureUnits(String measureUnits) {
        this.measureUnits = measureUnits;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTaxItemId() {
        return taxItemId;
    }

    public void setTaxItemId(String taxItemId) {
        this.taxItemId = taxItemId;
    }
}
