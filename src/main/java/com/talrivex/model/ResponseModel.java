/*
 * Wraps one list of SysRegionVO regions; the list is null when unassigned.
 */
package com.talrivex.model;

import java.util.List;

public class ResponseModel {

    private List<SysRegionVO> list;

    public List<SysRegionVO> getList() {
        return list;
    }
}
