/*
 * Holds a single frontUser whose account fields are all strings: email, fullName, mobile, openId,
 * qq, resource, sourceChannel and formatCreateTime. frontUser is null when absent, so
 * getFrontUser().getEmail() and similar calls need a null check first. Nothing in this class sets
 * a field.
 */
package com.talrivex.model;

public class ImbaaBean {

    private FrontUserBean frontUser;

    public FrontUserBean getFrontUser() {
        return frontUser;
    }

    public static class FrontUserBean {

        private String email;
        private String formatCreateTime;
        private String fullName;
        private String mobile;
        private String openId;
        private String qq;
        private String resource;
        private String sourceChannel;

        public String getEmail() {
            return email;
        }

        public String getFormatCreateTime() {
            return formatCreateTime;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOpenId() {
            return openId;
        }

        public String getQq() {
            return qq;
        }

        public String getResource() {
            return resource;
        }

        public String getSourceChannel() {
            return sourceChannel;
        }
    }
}
