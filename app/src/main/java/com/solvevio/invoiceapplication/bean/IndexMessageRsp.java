/*
 * Wraps a list of IndexMsgBean items, each with a code, title, content, icon URL and message count
 * as strings. The count is text, so a caller that shows it as a number must parse it and handle
 * null or non-numeric values. getData itself returns null when no list was set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class IndexMessageRsp {
    private List<IndexMsgBean> data;

    public List<IndexMsgBean> getData() {
        return data;
    }

    public static class IndexMsgBean {
        private String code;
        private String content;
        private String iconUrl;
        private String messageNum;
        private String title;

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getMessageNum() {
            return messageNum;
        }

        public String getTitle() {
            return title;
        }
    }
}
