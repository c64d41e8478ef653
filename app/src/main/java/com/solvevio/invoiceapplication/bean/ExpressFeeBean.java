/*
 * Wraps one DataBean that holds the balance and available balance as strings. getData returns null
 * when no data is present, so reading a balance needs a null check on data first.
 */
package com.solvevio.invoiceapplication.bean;

public class ExpressFeeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String availableBalance;
        private String balance;

        public String getAvailableBalance() {
            return availableBalance;
        }

        public String getBalance() {
            return balance;
        }
    }
}
