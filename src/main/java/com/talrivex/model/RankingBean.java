/*
 * Holds a ranking answer: a status code and a RecordsBean that wraps one list of entries, each
 * naming a store, its door photo, a user and a rows value.
 */
package com.talrivex.model;

import java.util.List;

public class RankingBean {

    private int code;
    private RecordsBean records;

    public int getCode() {
        return code;
    }

    public RecordsBean getRecords() {
        return records;
    }

    public static class RecordsBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String brandStoreName;
            private String doorPhoto;
            /**
             * id and userId are Strings here.
             */
            private String id;
            /**
             * rows is an int here but a String in the RankingsBannerBean lists, so any display
             * code shared between the two must convert it.
             */
            private int rows;
            private String userId;
            private String username;

            public String getBrandStoreName() {
                return brandStoreName;
            }

            public String getDoorPhoto() {
                return doorPhoto;
            }

            public String getId() {
                return id;
            }

            public int getRows() {
                return rows;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
