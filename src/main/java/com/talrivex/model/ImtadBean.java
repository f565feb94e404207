/*
 * Holds a response made of a message string, an integer code and a list of entry records, each
 * entry carrying four int ids, source and resource strings, two time strings and a brand name.
 * Every setter stores its argument as given and every getter returns it unchanged, with no
 * validation or derived values.
 */
package com.talrivex.model;

import java.util.List;

public class ImtadBean {

    private String msg;
    private int code;
    /**
     * Null until setFrontUserEntityList is called, not an empty list, so readers must check for
     * null before iterating.
     */
    private List<FrontUserEntityListBean> frontUserEntityList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FrontUserEntityListBean> getFrontUserEntityList() {
        return frontUserEntityList;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list show up here
     * too.
     */
    public void setFrontUserEntityList(List<FrontUserEntityListBean> frontUserEntityList) {
        this.frontUserEntityList = frontUserEntityList;
    }

    /**
     * Static nested, so entries can be created without an outer instance and then gathered into
     * the list.
     */
    public static class FrontUserEntityListBean {

        /**
         * These int ids read 0 when never set, so a zero cannot be told apart from a missing
         * value.
         */
        private int id;
        private int frontUserId;
        private int userActionId;
        private int brandId;
        private String actionSourceChannel;
        private String actionResource;
        /**
         * createTime and createTimeFormatter are separate strings; neither is computed from the
         * other.
         */
        private String createTime;
        private String createTimeFormatter;
        private String brandName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFrontUserId() {
            return frontUserId;
        }

        public void setFrontUserId(int frontUserId) {
            this.frontUserId = frontUserId;
        }

        public int getUserActionId() {
            return userActionId;
        }

        public void setUserActionId(int userActionId) {
            this.userActionId = userActionId;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getActionSourceChannel() {
            return actionSourceChannel;
        }

        public void setActionSourceChannel(String actionSourceChannel) {
            this.actionSourceChannel = actionSourceChannel;
        }

        public String getActionResource() {
            return actionResource;
        }

        public void setActionResource(String actionResource) {
            this.actionResource = actionResource;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTimeFormatter() {
            return createTimeFormatter;
        }

        public void setCreateTimeFormatter(String createTimeFormatter) {
            this.createTimeFormatter = createTimeFormatter;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
