/*
 * Holds one list of ListBean, each grouping three levels of places: provinces, cities and
 * districts. Each place has a brandNum count, a cityName and coordinates. The nested CityBean is a
 * different type from the top-level com.talrivex.model.CityBean, and inside ListBean the short
 * name means the nested one. No field is assigned here.
 */
package com.talrivex.model;

import java.util.List;

public class CityLevelBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private List<CityBean> city;
        private List<DistrictBean> district;
        private List<ProvincesBean> provinces;

        public List<CityBean> getCity() {
            return city;
        }

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public List<ProvincesBean> getProvinces() {
            return provinces;
        }

        public static class CityBean {

            private int brandNum;
            private String cityName;
            private String citycode;
            /**
             * lat and lng are boxed Doubles here, so they are null when absent, whereas
             * DistrictBean and ProvincesBean use primitive double and report 0.0 instead. Passing
             * a null from this class into a double parameter throws NullPointerException.
             */
            private Double lat;
            private Double lng;

            public int getBrandNum() {
                return brandNum;
            }

            public String getCityName() {
                return cityName;
            }

            public String getCitycode() {
                return citycode;
            }

            public Double getLat() {
                return lat;
            }

            public Double getLng() {
                return lng;
            }
        }

        public static class DistrictBean {

            /**
             * District entries carry adcode and city entries carry citycode, but province entries
             * carry neither, so a province here is identified only by cityName and coordinates.
             */
            private String adcode;
            private int brandNum;
            private String cityName;
            private double lat;
            private double lng;

            public String getAdcode() {
                return adcode;
            }

            public int getBrandNum() {
                return brandNum;
            }

            public String getCityName() {
                return cityName;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        public static class ProvincesBean {

            /**
             * Primitive int, so a province whose count is missing reads brandNum as 0, the same as
             * one with no brands.
             */
            private int brandNum;
            private String cityName;
            private double lat;
            private double lng;

            public int getBrandNum() {
                return brandNum;
            }

            public String getCityName() {
                return cityName;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
