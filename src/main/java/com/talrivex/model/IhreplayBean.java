/*
 * Holds a status code and a page of reply records whose element type is
 * IhbassBean.PageBean.RecordsBean.ReplyListBean, so these replies are Parcelable like those nested
 * in comment records.
 */
package com.talrivex.model;

import java.util.List;

public class IhreplayBean {

    private int code;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<IhbassBean.PageBean.RecordsBean.ReplyListBean> records;

        public List<IhbassBean.PageBean.RecordsBean.ReplyListBean> getRecords() {
            return records;
        }
    }
}
