/*
 * Name and id pair whose fields are set once in the constructor and have no setters.
 */
package com.solvevio.invoiceapplication.bean;

public class ServiceMonthBean {
    private String name;
    private String id;

    /**
     * The argument order is name then id; because both are strings, swapping them still compiles.
     */
    public ServiceMonthBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
