/*
 * Holds a single target object with jumpToUrl, a long sentTime, target, targetId and udekContent.
 * The outer getTarget returns the TargetBean, while TargetBean.getTarget returns a String, so
 * reaching the string takes getTarget().getTarget().
 */
package com.talrivex.model;

public class JpshBean {

    private TargetBean target;

    public TargetBean getTarget() {
        return target;
    }

    public static class TargetBean {

        private String jumpToUrl;
        private long sentTime;
        private String target;
        private String targetId;
        private String udekContent;

        public String getJumpToUrl() {
            return jumpToUrl;
        }

        public long getSentTime() {
            return sentTime;
        }

        public String getTarget() {
            return target;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getUdekContent() {
            return udekContent;
        }
    }
}
