/*
 * Holds only a status code, which reads 0 when the payload omits it.
 */
package com.talrivex.model;

public class LeavingBean {

    private int code;

    public int getCode() {
        return code;
    }
}
