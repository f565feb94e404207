/*
 * Holds a status code and one page made of a page count and records. Each record has appNewsType,
 * coverdUrl, an int id, newsTitle, a long time and an int viewCount. This class only reads its
 * fields.
 */
package com.talrivex.model;

import java.util.List;

public class HeadReBean {

    private int code;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        /**
         * Primitive int, so a page without this field reads as 0 pages.
         */
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String appNewsType;
            private String coverdUrl;
            private int id;
            private String newsTitle;
            private long time;
            /**
             * Primitive int, so a record with no count reads viewCount as 0.
             */
            private int viewCount;

            public String getAppNewsType() {
                return appNewsType;
            }

            public String getCoverdUrl() {
                return coverdUrl;
            }

            public int getId() {
                return id;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public long getTime() {
                return time;
            }

            public int getViewCount() {
                return viewCount;
            }
        }
    }
}
