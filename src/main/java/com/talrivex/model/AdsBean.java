/*
 * Holds a decoded response made of a status code and a list of ListBean entries. Each entry
 * carries an id, an image address and jump settings. Nothing in this class assigns a field, so
 * every value stays at its Java default (0 or null) unless it is set reflectively.
 */
package com.talrivex.model;

import java.util.List;

public class AdsBean {

    private int code;
    /**
     * getList returns this reference as it is, so a caller that changes the list changes the
     * bean's own list. It is null when the payload has no list.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String imageX;
        private int jumpBrand;
        private int jumpHour;
        private int jumpType;
        private String jumpUrl;
        private int toUserType;
        private String type;

        public String getId() {
            return id;
        }

        public String getImageX() {
            return imageX;
        }

        public int getJumpBrand() {
            return jumpBrand;
        }

        public int getJumpHour() {
            return jumpHour;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getToUserType() {
            return toUserType;
        }

        public String getType() {
            return type;
        }
    }
}
