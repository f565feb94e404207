/*
 * Singleton over DBManager that stores LocalBrandTrack rows in data.db under the app's external
 * files directory. Each query or delete builds a WHERE string in which userSql maps a null or
 * empty user id to guest rows, and values are quoted through escape. getInstance creates the
 * instance lazily and retries opening the database on every call while db is still null.
 */
package com.talrivex.manager;

import android.content.Context;

import com.talrivex.MainApplication;
import com.talrivex.model.LocalBrandTrack;
import com.talrivex.utils.DBManager.DBManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SJDBManager extends DBManager {
    private static SJDBManager instance = null;

    public SJDBManager() {

    }

    public static SJDBManager getInstance() {
        if (instance == null) {
            instance = new SJDBManager();
        }

        // If MainApplication is not available yet, the instance is returned with db still null,
        // and the next getInstance call tries to open it again.
        if (instance.db == null) {
            Logger.e("请注意DB为空");
            if(MainApplication.getInstance() == null){
                Logger.e("请注意MainApplication为空");
            } else {
                instance.initDB(MainApplication.getInstance());
            }
        }

        return instance;
    }

    private void initDB(Context context) {
        initDB(context, context.getExternalFilesDir(null).getAbsolutePath() +"/data.db");
    }

    public void insert(ArrayList<LocalBrandTrack> localBrandTrackBeans){
        // Delegates to DBManager with the column name "id"; update below does the same.
        insert(localBrandTrackBeans, "id");
    }

    public void update(ArrayList<LocalBrandTrack> localBrandTrackBeans){
        update(localBrandTrackBeans, "id");
    }

    public void updateTrackForUser(String userId){
        // Assigns every guest row, whether its userId is NULL or empty, to the given user.
        runCustomSql("update " + LocalBrandTrack.class.getSimpleName() + " set userId = '" + escape(userId) + "' where userId is NULL or userId = ''");
    }

    public void deleteTrackForUser(String userId){
        delete(LocalBrandTrack.class, "where " + userSql(userId));
    }

    public void deleteTrackForBrandAndUser(String brandId, String userId){
        delete(LocalBrandTrack.class, "where brandId = '" + escape(brandId) + "' and " + userSql(userId));
    }

    public List<LocalBrandTrack> queryTrackForUser(String userId) {
        // Returns rows newest first, and sortBrandTrack depends on this order.
        return queryList(LocalBrandTrack.class, "where " + userSql(userId) + " ORDER BY trackTime desc");
    }

    public List<LocalBrandTrack> queryTrackForBrandAndUser(String brandId, String userId) {
        return queryList(LocalBrandTrack.class, "where brandId = '" + escape(brandId) + "' and " + userSql(userId));
    }

    private String userSql(String userId){
        String userSql = "";
        if(userId == null || userId.length() == 0){
            // parenthesized so it binds correctly when joined with "and"
            userSql = "(userId is NULL or userId = '')";
        }
        else{
            // A non-empty id matches exactly, so "ab" never selects guest rows.
            userSql = "userId = '" + escape(userId) + "'";
        }

        return userSql;
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
