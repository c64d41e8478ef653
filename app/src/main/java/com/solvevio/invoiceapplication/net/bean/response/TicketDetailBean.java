/*
 * Serializable response holder for one invoice: buyer and seller identity, contact and bank
 * details, invoice code, number and date, the untaxed, tax and total amounts, and a list of
 * DetailsBean line items. Values are only stored and returned. The amounts stay strings, and
 * totalTaxAmount is a separate field that is not computed from noTaxAmount and taxAmount.
 */
package com.solvevio.invoiceapplication.net.bean.response;

import java.io.Serializable;
import java.util.List;

public class TicketDetailBean implements Serializable {

    /**
     * Every header field is a String that defaults to null and is returned exactly as set.
     */
    private String invoiceNum;
    // 开票日期
    private String invoiceDate;
    // 金额
    private String noTaxAmount;
    // 销售方纳税人识别号
    private String salerTaxNum;

    // 购买方地址、电话
    private String buyerContact;
    // 购买方开户行及账号
    private String buyerAccount;


    // 购买方名称
    private String buyerName;
    // 购买方纳税人识别号
    private String buyerTaxNum;

    // 税额
    private String taxAmount;
    // 销售方地址、电话
    private String salerContact;
    // 销售方开户行及账号
    private String salerAccount;
    // 发票代码
    private String invoiceCode;

    // 销售方名称
    private String salerName;
    // 价税合计
    private String totalTaxAmount;


    /**
     * The list reference is stored and returned without copying, so edits made through getDetails
     * change this bean; it stays null until set.
     */
    private List<DetailsBean> details;

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getNoTaxAmount() {
        return noTaxAmount;
    }

    public void setNoTaxAmount(String noTaxAmount) {
        this.noTaxAmount = noTaxAmount;
    }

    public String getSalerTaxNum() {
        return salerTaxNum;
    }

    public void setSalerTaxNum(String salerTaxNum) {
        this.salerTaxNum = salerTaxNum;
    }

    public String getBuyerContact() {
        return buyerContact;
    }

    public void setBuyerContact(String buyerContact) {
        this.buyerContact = buyerContact;
    }

    public String getSalerAccount() {
        return salerAccount;
    }

    public void setSalerAccount(String salerAccount) {
        this.salerAccount = salerAccount;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerTaxNum() {
        return buyerTaxNum;
    }

    public void setBuyerTaxNum(String buyerTaxNum) {
        this.buyerTaxNum = buyerTaxNum;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getSalerContact() {
        return salerContact;
    }

    public void setSalerContact(String salerContact) {
        this.salerContact = salerContact;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getSalerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    /**
     * With noTaxAmount "100.00" and taxAmount "13.00", this still returns whatever total was set
     * rather than "113.00".
     */
    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * Line item of an invoice. It is also Serializable, so its own fields do not block
     * serialization of the outer bean's details.
     */
    public static class DetailsBean implements Serializable{

        /**
         * goodsAmount, goodsTaxAmount and taxRate are text, while the quantity and the unit price
         * are numeric primitives.
         */
        private String goodsAmount;
        /**
         * As an int, numbers defaults to 0 and cannot be null, so an unset quantity reads as 0
         * rather than as missing.
         */
        private int numbers;
        private String goodsTaxAmount;
        private String goodsName;
        /**
         * serialNumber is a String, so leading zeros or letters are kept as given.
         */
        private String serialNumber;
        private String measureUnits;
        private String specifications;
        private String taxRate;
        /**
         * A double defaults to 0.0 and holds a binary approximation; 0.1, for instance, has no
         * exact double value, unlike the text amounts beside it.
         */
        private double noTaxPrice;

        /**
         * Returns 0.0 if no price was ever set.
         */
        public double getNoTaxPrice() {
            return noTaxPrice;
        }

        public void setNoTaxPrice(double noTaxPrice) {
            this.noTaxPrice = noTaxPrice;
        }

        /**
         * taxRate is returned as stored text; no conversion to a number happens here.
         */
        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        /**
         * Returns the primitive count, so callers cannot tell an unset value from a real 0.
         */
        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public String getGoodsTaxAmount() {
            return goodsTaxAmount;
        }

        public void setGoodsTaxAmount(String goodsTaxAmount) {
            this.goodsTaxAmount = goodsTaxAmount;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getMeasureUnits() {
            return measureUnits;
        }

        public void setMeasureUnits(String measureUnits) {
            this.measureUnits = measureUnits;
        }

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
