/*
 * Holds a status code and a DataBean whose records each carry content plus a one-level list of
 * CommentReplysBean replies. No field is assigned here, so absent values stay 0 or null.
 */
package com.talrivex.model;

import java.util.List;

public class AnswerBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            /**
             * May be null rather than empty when a record has no reply list, so code that iterates
             * it needs a null check first.
             */
            private List<CommentReplysBean> commentReplys;
            private String content;

            public List<CommentReplysBean> getCommentReplys() {
                return commentReplys;
            }

            public String getContent() {
                return content;
            }

            public static class CommentReplysBean {

                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
