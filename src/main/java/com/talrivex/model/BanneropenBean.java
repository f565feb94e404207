/*
 * Holds a list of banner entries, each with an id, an image, jump targets and an int jumpType. The
 * fields are only read here and stay null or 0 unless set reflectively.
 */
package com.talrivex.model;

import java.util.List;

public class BanneropenBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String image;
        /**
         * This is a String here, while AdsBean.ListBean keeps jumpBrand as an int, so the two
         * entry types are not interchangeable.
         */
        private String jumpBrand;
        private String jumpToUrl;
        private int jumpType;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getJumpBrand() {
            return jumpBrand;
        }

        public String getJumpToUrl() {
            return jumpToUrl;
        }

        public int getJumpType() {
            return jumpType;
        }
    }
}
