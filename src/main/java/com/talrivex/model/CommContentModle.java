/*
 * Holds one page of records together with a status code, a msg text and communicationName.
 * PageBean keeps current, pages and total as primitive ints, so paging state reads 0 when absent.
 * Each RecordsBean pairs author fields (userId, username, userRole, userBrand, photo) with
 * content, toContent and toUsername. No field is set in this class.
 */
package com.talrivex.model;

import java.util.List;

public class CommContentModle {

    private int code;
    private String communicationName;
    private String msg;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public String getCommunicationName() {
        return communicationName;
    }

    public String getMsg() {
        return msg;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        /**
         * current, pages and total are independent values that are never checked against each
         * other. For example, a page that omits all three reads current 0 and pages 0, so a test
         * of current < pages is false at once.
         */
        private int current;
        private int pages;
        private List<RecordsBean> records;
        private int total;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public static class RecordsBean {

            private String brandId;
            private String content;
            /**
             * Stored as a long here, while IhbassBean keeps createTimeStamp as a String, so
             * timestamps from the two payloads need different handling before they can be
             * compared.
             */
            private long createTimeStamp;
            private String id;
            private String photo;
            private String storeId;
            private String toContent;
            private String toUsername;
            private String userBrand;
            private String userBrandId;
            private String userId;
            /**
             * userRole is a String here but an int in IhbassBean.PageBean.RecordsBean.
             */
            private String userRole;
            private String username;

            public String getBrandId() {
                return brandId;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTimeStamp() {
                return createTimeStamp;
            }

            public String getId() {
                return id;
            }

            public String getPhoto() {
                return photo;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getToContent() {
                return toContent;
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
