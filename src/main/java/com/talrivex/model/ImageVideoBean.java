package com.talrivex.model;

/**
 * One page of the brand page's media pager, built from an app video (type 0) or an app image
 * (type 1, with an empty videoUrl).
 */
public class ImageVideoBean {

    private int type;
    private String imgUrl;
    private String videoUrl;
    private String title;
    private String rmark;

    public ImageVideoBean(int type, String imgUrl, String videoUrl, String title, String rmark) {
        this.type = type;
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.title = title;
        this.rmark = rmark;
    }

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getRmark() {
        return rmark;
    }
}
