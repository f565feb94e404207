package com.talrivex.model;

import java.io.Serializable;
import java.util.List;

public class IhbassBean {

    private int code;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Serializable {

            private String content;
            private String createTimeStamp;
            private String id;
            private String photo;
            private List<ReplyListBean> replyList;
            private int replyNum;
            private int status;
            private String userBrand;
            private String userBrandId;
            private String userId;
            private int userRole;
            private String username;

            public String getContent() {
                return content;
            }

            public String getCreateTimeStamp() {
                return createTimeStamp;
            }

            public String getId() {
                return id;
            }

            public String getPhoto() {
                return photo;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ReplyListBean> replyList) {
                this.replyList = replyList;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public int getStatus() {
                return status;
            }

            public String getUserBrand() {
                return userBrand;
            }

            public String getUserBrandId() {
                return userBrandId;
            }

            public String getUserId() {
                return userId;
            }

            public int getUserRole() {
                return userRole;
            }

            public String getUsername() {
                return username;
            }

            public static class ReplyListBean implements Serializable {

                private String content;
                private String createTimeStamp;
                private String id;
                private String parentId;
                private String photo;
                private int status;
                private String toUsername;
                private String userBrand;
                private String userBrandId;
                private String userId;
                private String userRole;
                private String username;

                public String getContent() {
                    return content;
                }

                public String getCreateTimeStamp() {
                    return createTimeStamp;
                }

                public String getId() {
                    return id;
                }

                public String getParentId() {
                    return parentId;
                }

                public String getPhoto() {
                    return photo;
                }

                public int getStatus() {
                    return status;
                }

                public String getToUsername() {
                    return toUsername;
                }

                public String getUserBrand() {
                    return userBrand;
                }

                public String getUserBrandId() {
                    return userBrandId;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserRole() {
                    return userRole;
                }

                public String getUsername() {
                    return username;
                }
            }
        }
    }
}
