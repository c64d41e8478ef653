/*
 * Holds a list of DocBean entries, each carrying only a document name. The list and each name may
 * be null, since no code here sets them.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class DocumentBean {
    private List<DocBean> data;

    public List<DocBean> getData() {
        return data;
    }

    public static class DocBean {
        private String documentName;

        public String getDocumentName() {
            return documentName;
        }
    }
}
