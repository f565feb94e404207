package com.talrivex.single;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrivex.MainApplication;

/**
 * The logged-in user, read from the "user_msg" preferences the login writes ("token", "user_id"),
 * and the module and click type that started the login (handed to the RN login screen).
 */
public class UserInfo {

    private static String moduleName = "";
    private static String clickType = "";

    /** The token, or "" when nobody is logged in. */
    public static String getToken() {
        return read("token");
    }

    /** The user id, or "" when nobody is logged in. */
    public static String getUid() {
        return read("user_id");
    }

    private static String read(String key) {
        MainApplication app = MainApplication.getInstance();
        if (app == null) {
            return "";
        }
        SharedPreferences sp = app.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value == null ? "" : value;
    }

    public static String getModuleName() {
        return moduleName;
    }

    public static void setModuleName(String name) {
        moduleName = name == null ? "" : name;
    }

    public static String getClickType() {
        return clickType;
    }

    public static void setClickType(String type) {
        clickType = type == null ? "" : type;
    }
}
