package com.talrivex.constants;

/**
 * Backend addresses and shared preference keys.
 */
public class Constants {

    /**
     * Base URL of the app's HTTP API, ending with "/". It is a setting: the Java system property
     * "talrivex.api", by default the loopback address.
     */
    public static final String INTERFACE_URL = System.getProperty("talrivex.api", "http://127.0.0.1:8080/");

    /**
     * Address of the new APK that the update dialog downloads. It is a setting: the Java system property
     * "talrivex.apk", by default the published address.
     */
    public static final String APK_URL = System.getProperty("talrivex.apk", "https://cdn.download.example/dist/app.apk");

    /**
     * Child regions of a region: "##" is replaced with the parent region id ("1" gives the
     * provinces). Answered with a ResponseModel whose list holds SysRegionVO.
     */
    public static final String FIND_PROVINCE = INTERFACE_URL + "api/sysregion/findByParentId/##";

    /**
     * Keys of the values SharedPreferencesUtils keeps (the "user_msg" preferences).
     */
    public static class SharePre {
        /** The logged-in user's id, stored by the login as "user_id". */
        public static final String KUserId = "user_id";
    }
}
