/*
 * Wraps a reply answer: status code, message, and an interchange entry typed as
 * IhbassBean.PageBean.RecordsBean.ReplyListBean.
 */
package com.talrivex.model;

public class ReplyihModel {

    private int code;
    private IhbassBean.PageBean.RecordsBean.ReplyListBean interchange;
    private String msg;

    public int getCode() {
        return code;
    }

    public IhbassBean.PageBean.RecordsBean.ReplyListBean getInterchange() {
        return interchange;
    }

    public String getMsg() {
        return msg;
    }
}
