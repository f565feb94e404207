/*
 * Holds a status code and a show flag, which reads false when absent.
 */
package com.talrivex.model;

public class ConsultStatusBean {

    private int code;
    private boolean show;

    public int getCode() {
        return code;
    }

    public boolean isShow() {
        return show;
    }
}
