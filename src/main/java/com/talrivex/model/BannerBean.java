package com.talrivex.model;

/**
 * One banner item of the rankings page, built from a RankingsBannerBean list entry: row is the
 * displayed rank, rows the change in rank since the last period (positive up, negative down).
 */
public class BannerBean {

    private String row;
    private String image;
    private String name;
    private int rows;

    public BannerBean(String row, String image, String name, int rows) {
        this.row = row;
        this.image = image;
        this.name = name;
        this.rows = rows;
    }

    public String getRow() {
        return row;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getRows() {
        return rows;
    }
}
