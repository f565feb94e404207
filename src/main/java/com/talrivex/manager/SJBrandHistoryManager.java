/*
 * Keeps a per-user history of viewed brands in the local LocalBrandTrack table through
 * SJDBManager, keyed by the user id read from shared preferences, where an empty id stands for a
 * guest. addBrandTrack keeps one row per user and brand and refreshes its time.
 * setCurrentUserBrandTrack moves guest rows to the current user and prunes duplicates.
 * sortBrandTrack returns the user's brand ids newest first as one comma-separated string.
 * getInstance must be called before the instance methods, because it assigns the static
 * sjdbManager they use.
 */
package com.talrivex.manager;

import android.text.TextUtils;

import com.talrivex.MainApplication;
import com.talrivex.constants.Constants;
import com.talrivex.model.LocalBrandTrack;
import com.talrivex.utils.SharedPreferencesUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SJBrandHistoryManager {
    private static SJBrandHistoryManager instance = null;
    public static SJBrandHistoryManager getInstance() {
        if (instance == null) {
            instance = new SJBrandHistoryManager();
        }

        // Reassigned on every call, so a database opened later by SJDBManager.getInstance is
        // picked up here too.
        sjdbManager = SJDBManager.getInstance();
        return instance;
    }

    private static SJDBManager sjdbManager;

    public void addBrandTrack(String brandId){
        if (TextUtils.isEmpty(brandId)) {
            return;
        }

        Logger.e("当前登录用户ID：" + userId());
        List<LocalBrandTrack> localBrandTrackBeans = SJDBManager.getInstance().queryTrackForBrandAndUser(brandId, userId());
        // With two or more rows for this user and brand, all of them are deleted and a single
        // fresh row is inserted. With exactly one row, only its time is refreshed and the row is
        // updated by id. With none, a new row is inserted.
        if(localBrandTrackBeans.size() > 1){
            sjdbManager.deleteTrackForBrandAndUser(brandId, userId());
            sjdbManager.insert(new ArrayList<>(Arrays.asList(new LocalBrandTrack[]{new LocalBrandTrack(userId(),brandId)})));
        }
        else if(localBrandTrackBeans.size() == 1){
            LocalBrandTrack localBrandTrack = localBrandTrackBeans.get(0);
            if(localBrandTrack != null){
                localBrandTrack.updateTime();
            }
            sjdbManager.update(new ArrayList<>(localBrandTrackBeans));
        }
        else{
            sjdbManager.insert(new ArrayList<>(Arrays.asList(new LocalBrandTrack[]{new LocalBrandTrack(userId(),brandId)})));
        }
    }

    public void deleteBrandTrack(){
        sjdbManager.deleteTrackForUser(userId());
    }

    /**
     * 设置为当前用户的浏览记录
     */
    public void setCurrentUserBrandTrack(){
        //更新游客的浏览记录
        sjdbManager.updateTrackForUser(userId());

        //同一个用户浏览同一个品牌保留最新的浏览记录
        String currentUserId = userId();
        // Claiming guest rows first lets them be pruned together with the user's own rows. The
        // statement deletes the current user's rows whose user-and-brand pair occurs at least
        // twice, unless their trackTime is the maximum for that pair. For example, rows for brand
        // B at times 10, 20 and 30 leave only 30. Rows that tie on the maximum time are all kept.
        String sql = "delete from LocalBrandTrack where id in (select id from LocalBrandTrack where (userId, brandId) in (select userId,brandId from LocalBrandTrack group by userId,brandId having count(1) >= 2)) and trackTime not in  (select MAX (trackTime) from LocalBrandTrack t where t.userId = LocalBrandTrack.userId and t.brandId = LocalBrandTrack.brandId) and userId = '"
                + (currentUserId == null ? "" : currentUserId.replace("'", "''")) + "'";
        sjdbManager.runCustomSql(sql);
    }

    public String sortBrandTrack(){
        String brandIds = "";
        List<LocalBrandTrack> localBrandTracks = sjdbManager.queryTrackForUser(userId());
        for(LocalBrandTrack localBrandTrack : localBrandTracks){
            brandIds += (localBrandTrack.getBrandId() + ",");
        }

        // Drops the trailing comma, so tracks A and B give "A,B," and then "A,B". No tracks give
        // "".
        return brandIds.length() > 0 ? brandIds.substring(0, brandIds.length() - 1) : "";
    }

    /**
     * Any failure reading preferences yields "", which userSql treats as the guest user.
     */
    private String userId(){
        String userId = "";
        try {
            userId = SharedPreferencesUtils.getString(MainApplication.getInstance(), Constants.SharePre.KUserId, "");
        }catch (Exception e){
            e.printStackTrace();
        }

        return userId;
    }
}
