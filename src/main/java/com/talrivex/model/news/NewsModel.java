/*
 * Holds one article answer: a status code and a NewsBean with a title, body content, a cover and a
 * video URL, share texts, a view count, a collection flag and the linked brand's id, name, logo
 * and joining fee. Getters only; strings are null and numbers zero when unassigned.
 */
package com.talrivex.model.news;

public class NewsModel {

    private int code;
    private NewsBean news;

    public int getCode() {
        return code;
    }

    public NewsBean getNews() {
        return news;
    }

    public static class NewsBean {

        /**
         * brandId is a String here, while BrandBean in PictureBean keeps its id as an int, so
         * matching the two needs a conversion.
         */
        private String brandId;
        private int brandJoiningFee;
        private String brandLogo;
        private String brandName;
        private String content;
        private String coverdUrl;
        private String newsTitle;
        private String shareContent;
        private String shareImg;
        private String shareTitle;
        private int status;
        /**
         * Raw long value, not converted here.
         */
        private long time;
        private String videoUrl;
        private int viewCount;
        private boolean collection;

        public String getBrandId() {
            return brandId;
        }

        public int getBrandJoiningFee() {
            return brandJoiningFee;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getContent() {
            return content;
        }

        public String getCoverdUrl() {
            return coverdUrl;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getViewCount() {
            return viewCount;
        }

        public boolean isCollection() {
            return collection;
        }
    }
}
