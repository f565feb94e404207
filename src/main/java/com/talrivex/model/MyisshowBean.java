/*
 * Holds a status code and an isShow flag, read through isIsShow, which is false when absent.
 */
package com.talrivex.model;

public class MyisshowBean {

    private int code;
    private boolean isShow;

    public int getCode() {
        return code;
    }

    public boolean isIsShow() {
        return isShow;
    }
}
