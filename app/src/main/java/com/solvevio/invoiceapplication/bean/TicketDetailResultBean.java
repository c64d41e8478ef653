/*
 * Response wrapper that pairs a result string with a nested DataBean describing one invoice in
 * full. That description covers two prefixed party groups (c and d, each with address, bank,
 * account, company name, company number and phone), delivery and vehicle fields, totals, a status,
 * DetailsBean lines and attached file URLs. Every field is read-only and the outer class is not
 * Serializable, so values arrive only by reflection. A second nested class, TicketDetailBean, is
 * Serializable but declares no members.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;
import java.util.List;

public class TicketDetailResultBean {
    /**
     * Null when absent; check it before reading any DataBean field or list.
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
        private String applyCode;
        private String applyDate;
        private String billMemo;
        /**
         * Unlike the DataBean in OrderDetailResultBean, the c group here has its own cCompanyName
         * and cCompanyNumber, so both groups carry the same six fields.
         */
        private String cAddress;
        private String cBank;
        private String cBankAccount;
        private String cCompanyName;
        private String cCompanyNumber;
        private String cPhone;
        private String customerMemo;
        private String dAddress;
        private String dBank;
        private String dBankAccount;
        private String dCompanyName;
        private String dCompanyNumber;
        private String dPhone;
        private String deliveryAddress;
        private String deliveryContact;
        /**
         * This is a String here, while SaveUploadBean stores deliveryType as an int, so values
         * must be converted when moving between the two.
         */
        private String deliveryType;
        private String expressId;
        /**
         * May be null; each element wraps one fileUrl string, so collecting URLs means calling
         * getFileUrl() on every entry.
         */
        private List<FileListBean> fileList;
        private String goodsName;
        private String invoiceNumber;
        private String invoiceTypeName;
        private List<DetailsBean> list;
        private String sheetNumber;
        private String status;
        /**
         * totalAmount and totalAmountDx are two independent strings, and nothing here derives one
         * from the other.
         */
        private String totalAmount;
        private String totalAmountDx;
        private String vehicleNumbersAdd;
        private String vehicleStart;

        public String getApplyCode() {
            return applyCode;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public String getBillMemo() {
            return billMemo;
        }

        /**
         * JavaBeans introspection turns getCAddress into the property CAddress, which differs from
         * the field name; this holds for each c- and d-prefixed getter.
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

        public String getCCompanyName() {
            return cCompanyName;
        }

        public String getCCompanyNumber() {
            return cCompanyNumber;
        }

        public String getCPhone() {
            return cPhone;
        }

        public String getCustomerMemo() {
            return customerMemo;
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

        public String getDCompanyNumber() {
            return dCompanyNumber;
        }

        public String getDPhone() {
            return dPhone;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getDeliveryContact() {
            return deliveryContact;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getExpressId() {
            return expressId;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public String getInvoiceTypeName() {
            return invoiceTypeName;
        }

        public List<DetailsBean> getList() {
            return list;
        }

        public String getSheetNumber() {
            return sheetNumber;
        }

        public String getStatus() {
            return status;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalAmountDx() {
            return totalAmountDx;
        }

        public String getVehicleNumbersAdd() {
            return vehicleNumbersAdd;
        }

        public String getVehicleStart() {
            return vehicleStart;
        }

        public static class FileListBean {
            private String fileUrl;

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }

    /**
     * Marker-only Serializable class with no fields or methods, unlike the enclosing
     * TicketDetailResultBean, which is not Serializable.
     */
    public static class TicketDetailBean implements Serializable {

    }
}
