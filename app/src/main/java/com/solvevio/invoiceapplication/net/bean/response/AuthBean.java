/*
 * Holds a login's names and role, plus a list of AuthCodeBean code-and-name pairs. The class is
 * Serializable, and serializing it also serializes every AuthCodeBean in the list, which works
 * because that class implements Serializable too.
 */
package com.solvevio.invoiceapplication.net.bean.response;

import java.io.Serializable;
import java.util.List;

public class AuthBean implements Serializable {
    private List<AuthCodeBean> list;
    private String loginName;
    private String personName;
    private String roleCode;
    private String roleName;

    public List<AuthCodeBean> getList() {
        return list;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPersonName() {
        return personName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }
}
