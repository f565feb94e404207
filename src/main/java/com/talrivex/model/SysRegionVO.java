/*
 * One region with an id and a name in two forms. regionId is a boxed Integer, so it can be null,
 * and unboxing it then throws.
 */
package com.talrivex.model;

public class SysRegionVO {

    private Integer regionId;
    private String regionName;
    private String regionNameEn;

    public Integer getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionNameEn() {
        return regionNameEn;
    }
}
