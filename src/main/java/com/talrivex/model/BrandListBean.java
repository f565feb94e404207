/*
 * Works only as a chain of nested namespaces: PageBean, RecordsBean and BusinessDetailsApp declare
 * no fields, and all data sits in DetailsAppBean and its VideosBean list. Code reaches that data
 * through the full nested name
 * BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.
 */
package com.talrivex.model;

import java.util.List;

public class BrandListBean {

    public static class PageBean {

        public static class RecordsBean {

            public static class BusinessDetailsApp {

                public static class DetailsAppBean {

                    private String cover;
                    private float h;
                    /**
                     * This and videoNum are boxed Integers, so they are null when absent, and
                     * unboxing either into an int then throws NullPointerException. The float
                     * fields h and w instead default to 0.
                     */
                    private Integer planbook;
                    private String type;
                    private String url;
                    private Integer videoNum;
                    /**
                     * Each VideosBean holds only a url string, and getVideos returns this list
                     * reference without copying it.
                     */
                    private List<VideosBean> videos;
                    private float w;

                    public String getCover() {
                        return cover;
                    }

                    public float getH() {
                        return h;
                    }

                    public Integer getPlanbook() {
                        return planbook;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public Integer getVideoNum() {
                        return videoNum;
                    }

                    public List<VideosBean> getVideos() {
                        return videos;
                    }

                    public float getW() {
                        return w;
                    }

                    public static class VideosBean {

                        private String url;

                        public String getUrl() {
                            return url;
                        }
                    }
                }
            }
        }
    }
}
