/*
 * Opens a SQLite database whose file name the caller supplies, at schema version 1. Creating or
 * upgrading the database only logs the version and builds no tables, so the ClockLog table exists
 * only after callers run the static createClockLog against an open database.
 */
package com.talrivex.utils.DBManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.orhanobut.logger.Logger;

/**
 * 描述：数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本号
     */
    private static final int DB_VERSION = 1;

    /**
     * 构造函数
     */
    public DBHelper(Context context,String DB_NAME) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 只会执行一次
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i("#############数据库创建了##############:" + DB_VERSION);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("#############数据库升级了##############:" + DB_VERSION);

    }

    /**
     * 自动打卡日志表
     *
     * @param db 数据库
     */
    public static void createClockLog(SQLiteDatabase db) {

        // IF NOT EXISTS lets this statement run on every open without failing once the table is
        // there.
        String strClockLogTable = "create table IF NOT EXISTS ClockLog(id integer PRIMARY KEY NOT NULL,originalId integer,createTime integer,userId varchar,noteTime varchar,content varchar,isWrite integer);";
        db.execSQL(strClockLogTable);
    }
}
