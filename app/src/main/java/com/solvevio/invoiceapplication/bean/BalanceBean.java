/*
 * Holds an amount and a counterpart name as a mutable pair, with plain get/set accessors and no
 * validation.
 */
package com.solvevio.invoiceapplication.bean;

public class BalanceBean {

    /**
     * Kept as a double, so decimal amounts carry binary floating-point rounding.
     */
    private double amount;
    private String oppositeName;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOppositeName() {
        return oppositeName;
    }

    public void setOppositeName(String oppositeName) {
        this.oppositeName = oppositeName;
    }
}
