/*
 * A three-level response: data holds a DataBean, whose rows list holds MsglistBean messages with
 * title, content, entry date, order number, source and status. Reaching a message means calling
 * getData, then getRows, then indexing the list. Either of the first two steps can return null,
 * because nothing here assigns the fields.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class IndexMsglistRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Its one field is the rows list, so it only connects the response to its messages.
     */
    public static class DataBean {
        private List<MsglistBean> rows;

        public List<MsglistBean> getRows() {
            return rows;
        }

        public static class MsglistBean {
            private String content;
            private String inDate;
            private String orderNumber;
            private String source;
            /**
             * status is free text here, and nothing checks it against a fixed set of values.
             */
            private String status;
            private String title;

            public String getContent() {
                return content;
            }

            public String getInDate() {
                return inDate;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getSource() {
                return source;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
