package com.talrivex;

import java.util.List;

public class MapShopBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String brandStoreName;
        private String latitude;
        private String longitude;
        private String scopeOfOperation;

        public String getBrandStoreName() {
            return brandStoreName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getScopeOfOperation() {
            return scopeOfOperation;
        }
    }
}
