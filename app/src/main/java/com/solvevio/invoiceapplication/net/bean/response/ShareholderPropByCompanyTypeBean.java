/*
 * Pairs a code with a name, both strings; unlike AuthCodeBean, it is not Serializable.
 */
package com.solvevio.invoiceapplication.net.bean.response;

public class ShareholderPropByCompanyTypeBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
