/*
 * Pairs a code with a display name. It can be built empty and filled through setters, or made
 * whole through the two-argument constructor, and both fields stay changeable afterwards.
 */
package com.solvevio.invoiceapplication.bean;

public class CompanyType {
    private String code;
    private String dictName;

    /**
     * The no-argument constructor leaves both code and dictName null.
     */
    public CompanyType() {
    }

    public CompanyType(String code, String dictName) {
        this.code = code;
        this.dictName = dictName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
