/*
 * Pairs a title with an int icon value, both fixed at construction and read through getters.
 */
package com.solvevio.invoiceapplication.bean;

public class IconBean {
    private String title;
    private int icon;

    public IconBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
