package com.talrivex.model;

import java.util.UUID;

/**
 * A row of the LocalBrandTrack table (brand browsing history): the fields are the columns id,
 * userId, brandId and trackTime (milliseconds, newest first in the history) that SJDBManager and
 * SJBrandHistoryManager query. id is generated here, so a new row needs no database-assigned key.
 */
public class LocalBrandTrack {

    private String id;
    private String userId;
    private String brandId;
    private long trackTime;

    /** Used by DBManager to build rows read from the table. */
    public LocalBrandTrack() {
    }

    public LocalBrandTrack(String userId, String brandId) {
        this.id = UUID.randomUUID().toString();
        this.userId = userId;
        this.brandId = brandId;
        this.trackTime = System.currentTimeMillis();
    }

    public String getBrandId() {
        return brandId;
    }

    /** Marks the brand as just viewed again. */
    public void updateTime() {
        trackTime = System.currentTimeMillis();
    }
}
