/*
 * Holds a list of regions, each with an int regionId and three name strings. A missing regionId
 * reads as 0, which cannot be told apart from an id that really is 0.
 */
package com.talrivex.model;

import java.util.List;

public class CityBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int regionId;
        private String regionName;
        private String regionNameEn;
        private String regionShortnameEn;

        public int getRegionId() {
            return regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getRegionNameEn() {
            return regionNameEn;
        }

        public String getRegionShortnameEn() {
            return regionShortnameEn;
        }
    }
}
