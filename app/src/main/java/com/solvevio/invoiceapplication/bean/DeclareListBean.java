/*
 * One entry with a title, a days string, a detail URL and a list of classification strings.
 * classifyList may be null or empty, so a caller that lists it must check both cases.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class DeclareListBean {
    private List<String> classifyList;
    private String days;
    private String detailUrl;
    private String title;

    public List<String> getClassifyList() {
        return classifyList;
    }

    public String getDays() {
        return days;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTitle() {
        return title;
    }
}
