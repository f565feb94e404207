/*
 * Holds three ranking lists under resultMap: a day, a week and a month list. DayListBean,
 * WeekListBean and MonthListBean have identical fields but are distinct classes, so a List of one
 * cannot be passed where another is expected. Code shared between the lists has to read each one
 * through its own getters or copy the values. A status code sits beside resultMap.
 */
package com.talrivex.model;

import java.util.List;

public class RankingsBannerBean {

    private int code;
    private ResultMapBean resultMap;

    public int getCode() {
        return code;
    }

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public static class ResultMapBean {

        /**
         * Each list stays null if the answer omits it; callers must check before iterating.
         */
        private List<DayListBean> dayList;
        private List<MonthListBean> monthList;
        private List<WeekListBean> weekList;

        public List<DayListBean> getDayList() {
            return dayList;
        }

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public List<WeekListBean> getWeekList() {
            return weekList;
        }

        public static class DayListBean {

            private String brandStoreName;
            private String doorPhoto;
            /**
             * indexChange is an int whose values are not interpreted here. rows is a String,
             * unlike the int rows in RankingBean.
             */
            private int indexChange;
            private String rows;

            public String getBrandStoreName() {
                return brandStoreName;
            }

            public String getDoorPhoto() {
                return doorPhoto;
            }

            public int getIndexChange() {
                return indexChange;
            }

            public String getRows() {
                return rows;
            }
        }

        /**
         * Same fields as DayListBean; kept separate so each list has its own element type.
         */
        public static class MonthListBean {

            private String brandStoreName;
            private String doorPhoto;
            private int indexChange;
            private String rows;

            public String getBrandStoreName() {
                return brandStoreName;
            }

            public String getDoorPhoto() {
                return doorPhoto;
            }

            public int getIndexChange() {
                return indexChange;
            }

            public String getRows() {
                return rows;
            }
        }

        /**
         * Same fields again, as the element type of weekList.
         */
        public static class WeekListBean {

            private String brandStoreName;
            private String doorPhoto;
            private int indexChange;
            private String rows;

            public String getBrandStoreName() {
                return brandStoreName;
            }

            public String getDoorPhoto() {
                return doorPhoto;
            }

            public int getIndexChange() {
                return indexChange;
            }

            public String getRows() {
                return rows;
            }
        }
    }
}
