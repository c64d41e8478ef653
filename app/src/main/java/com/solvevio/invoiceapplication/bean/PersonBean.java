/*
 * Read-only record of a person's identity, contact and review data in seventeen strings. It has no
 * setters or constructor, so fields stay null unless filled by reflection.
 */
package com.solvevio.invoiceapplication.bean;

public class PersonBean {
    private String address;
    private String birthday;
    /**
     * The field is named concatPhone and its getter getConcatPhone; keep that spelling, because
     * renaming either one changes the name that reflection-based mapping sees.
     */
    private String concatPhone;
    private String currentAddress;
    private String email;
    private String examineMemo;
    /**
     * Two id fields and two URL fields are stored independently; nothing here keeps fileId matched
     * with fileUrl, or fileIdTwo with fileUrlTwo.
     */
    private String fileId;
    private String fileIdTwo;
    private String fileUrl;
    private String fileUrlTwo;
    private String idCard;
    private String name;
    private String nation;
    private String region;
    private String sex;
    private String validEndDate;
    private String validStartDate;

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConcatPhone() {
        return concatPhone;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getExamineMemo() {
        return examineMemo;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileIdTwo() {
        return fileIdTwo;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileUrlTwo() {
        return fileUrlTwo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getRegion() {
        return region;
    }

    public String getSex() {
        return sex;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }
}
