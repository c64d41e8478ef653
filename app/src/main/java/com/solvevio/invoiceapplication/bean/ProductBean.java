/*
 * Product entry with an id, a code and a name, plus a selected flag that is its only mutable
 * field.
 */
package com.solvevio.invoiceapplication.bean;

public class ProductBean {
    private String code;
    private String id;
    private String name;
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
