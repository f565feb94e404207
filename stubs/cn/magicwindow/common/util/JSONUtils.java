// Stand-in for MagicWindow's JSONUtils (the MagicWindow SDK is not used here): JSON through Gson.
package cn.magicwindow.common.util;

import com.google.gson.Gson;

public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static String objectToJsonString(Object object) {
        return GSON.toJson(object);
    }
}
