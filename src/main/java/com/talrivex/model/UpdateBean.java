/*
 * Holds one map object with three values: a String code, unlike the int code of the other models,
 * an int remark, and a String named string.
 */
package com.talrivex.model;

public class UpdateBean {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {

        private String code;
        private int remark;
        private String string;

        public String getCode() {
            return code;
        }

        public int getRemark() {
            return remark;
        }

        public String getString() {
            return string;
        }
    }
}
