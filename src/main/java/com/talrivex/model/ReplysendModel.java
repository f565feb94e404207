/*
 * Wraps a send answer: status code, message, and an interchange record typed as
 * IhbassBean.PageBean.RecordsBean.
 */
package com.talrivex.model;

public class ReplysendModel {

    private int code;
    private IhbassBean.PageBean.RecordsBean interchange;
    private String msg;

    public int getCode() {
        return code;
    }

    public IhbassBean.PageBean.RecordsBean getInterchange() {
        return interchange;
    }

    public String getMsg() {
        return msg;
    }
}
