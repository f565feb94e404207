/*
 * Holds two parallel lists, defaultList and list, each a three-level tree: brands, their cities in
 * brandCityList, and each city's stores in brandStoreList. The two branches use separate nested
 * classes of the same shape. A DefaultListBean.BrandCityListBean therefore cannot be passed where
 * a ListBean.BrandCityListBean is expected, even though both hold cityId, cityName and stores. No
 * field is assigned here, so missing lists stay null.
 */
package com.talrivex.model;

import java.util.List;

public class IHDataListBean {

    private List<DefaultListBean> defaultList;
    private List<ListBean> list;

    public List<DefaultListBean> getDefaultList() {
        return defaultList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class DefaultListBean {

        private List<BrandCityListBean> brandCityList;
        private String brandId;
        private String brandName;

        public List<BrandCityListBean> getBrandCityList() {
            return brandCityList;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        /**
         * Has the same fields as ListBean.BrandCityListBean but is a distinct type, so code that
         * walks both branches needs one loop per branch or a conversion.
         */
        public static class BrandCityListBean {

            /**
             * Walking from brand to city to store takes three nested loops. For example, one brand
             * with two cities of three stores each yields six BrandStoreListBean entries. Any
             * level may be null.
             */
            private List<BrandStoreListBean> brandStoreList;
            private String cityId;
            private String cityName;

            public List<BrandStoreListBean> getBrandStoreList() {
                return brandStoreList;
            }

            public String getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public static class BrandStoreListBean {

                private String storeId;
                private String storeName;

                public String getStoreId() {
                    return storeId;
                }

                public String getStoreName() {
                    return storeName;
                }
            }
        }
    }

    /**
     * Differs from DefaultListBean only by adding brandLogo and brandUser. brandId and brandName
     * are Strings in both.
     */
    public static class ListBean {

        private List<BrandCityListBean> brandCityList;
        private String brandId;
        private String brandLogo;
        private String brandName;
        private String brandUser;

        public List<BrandCityListBean> getBrandCityList() {
            return brandCityList;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandUser() {
            return brandUser;
        }

        public static class BrandCityListBean {

            private List<BrandStoreListBean> brandStoreList;
            private String cityId;
            private String cityName;

            public List<BrandStoreListBean> getBrandStoreList() {
                return brandStoreList;
            }

            public String getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public static class BrandStoreListBean {

                private String storeId;
                private String storeName;

                public String getStoreId() {
                    return storeId;
                }

                public String getStoreName() {
                    return storeName;
                }
            }
        }
    }
}
