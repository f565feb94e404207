/*
 * Holds a status code and a list of items, each with an appNewsType string, an int id and a
 * newsTitle. HeadReBean.PageBean.RecordsBean carries these same three fields plus more.
 */
package com.talrivex.model;

import java.util.List;

public class HeadListBean {

    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String appNewsType;
        private int id;
        private String newsTitle;

        public String getAppNewsType() {
            return appNewsType;
        }

        public int getId() {
            return id;
        }

        public String getNewsTitle() {
            return newsTitle;
        }
    }
}
