/*
 * Holds a status code and a DataBean of records. Each record has content, a brandLogo, a topicId,
 * a topicName and a list of CommentReplysBean that carry only content. The record shape extends
 * AnswerBean's records, but the nested classes are separate types, so a value of one cannot be
 * assigned to the other.
 */
package com.talrivex.model;

import java.util.List;

public class MyquesBean {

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

            private String brandLogo;
            /**
             * Null when a record lists no replies, so a loop over getCommentReplys needs a null
             * check first.
             */
            private List<CommentReplysBean> commentReplys;
            private String content;
            private String topicId;
            private String topicName;

            public String getBrandLogo() {
                return brandLogo;
            }

            public List<CommentReplysBean> getCommentReplys() {
                return commentReplys;
            }

            public String getContent() {
                return content;
            }

            public String getTopicId() {
                return topicId;
            }

            public String getTopicName() {
                return topicName;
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
