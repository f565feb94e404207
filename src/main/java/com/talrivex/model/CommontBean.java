/*
 * Holds only a status code and a msg string, both left unset by this class.
 */
package com.talrivex.model;

public class CommontBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
