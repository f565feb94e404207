/*
 * Holds a status code and a result with an int status and a toStoreName string. result is null
 * when absent, while a missing status inside a present result reads 0.
 */
package com.talrivex.model;

public class InhisBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int status;
        private String toStoreName;

        public int getStatus() {
            return status;
        }

        public String getToStoreName() {
            return toStoreName;
        }
    }
}
