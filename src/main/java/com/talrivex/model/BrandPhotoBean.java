/*
 * Holds a status code and a list whose element type is PictureBean.BrandBean.AppImageListBean, so
 * a change to that type changes this payload too.
 */
package com.talrivex.model;

import java.util.List;

public class BrandPhotoBean {

    private int code;
    private List<PictureBean.BrandBean.AppImageListBean> list;

    public int getCode() {
        return code;
    }

    public List<PictureBean.BrandBean.AppImageListBean> getList() {
        return list;
    }
}
