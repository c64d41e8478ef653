/*
 * Response wrapper that pairs a result string with a nested DataBean. The DataBean holds two
 * parallel groups of party details, prefixed c and d, plus a memo and a list of DetailsBean lines.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class OrderDetailResultBean {
    /**
     * Null when absent, so check it before calling getData().getList() or any other DataBean
     * getter.
     */
    private DataBean data;
    private String result;

    public DataBean getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public static class DataBean {
        private String billMemo;
        private String cAddress;
        private String cBank;
        private String cBankAccount;
        private String cPhone;
        private String cTaxNumber;
        /**
         * The d group has dCompanyName, but the c group has no prefixed company-name field; this
         * companyName carries no prefix.
         */
        private String companyName;
        private String dAddress;
        private String dBank;
        private String dBankAccount;
        private String dCompanyName;
        private String dPhone;
        private String dTaxNumber;
        private List<DetailsBean> list;

        public String getBillMemo() {
            return billMemo;
        }

        /**
         * Under JavaBeans introspection, a getter named getCAddress yields the property name
         * CAddress, not the field name cAddress; the same holds for every c- and d-prefixed
         * getter.
         */
        public String getCAddress() {
            return cAddress;
        }

        public String getCBank() {
            return cBank;
        }

        public String getCBankAccount() {
            return cBankAccount;
        }

        public String getCPhone() {
            return cPhone;
        }

        public String getCTaxNumber() {
            return cTaxNumber;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDAddress() {
            return dAddress;
        }

        public String getDBank() {
            return dBank;
        }

        public String getDBankAccount() {
            return dBankAccount;
        }

        public String getDCompanyName() {
            return dCompanyName;
        }

        public String getDPhone() {
            return dPhone;
        }

        public String getDTaxNumber() {
            return dTaxNumber;
        }

        public List<DetailsBean> getList() {
            return list;
        }
    }
}
