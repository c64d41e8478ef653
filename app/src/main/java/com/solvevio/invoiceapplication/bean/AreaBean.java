/*
 * An area option with a name, registered address and site code, plus a changeable selected flag.
 * It implements Serializable, so it can be passed whole wherever Java serialization is used.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {
    private String name;
    private String regAddress;
    /**
     * This is the only field with a setter, so a caller can mark the chosen area; it starts as
     * false.
     */
    private boolean selected;
    private String siteCode;

    public String getName() {
        return name;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSiteCode() {
        return siteCode;
    }
}
