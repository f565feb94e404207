/*
 * Builds a Udesk customer-service config builder from the stored user profile. Name, email, mobile
 * and a "zhiss" text come from the "user_msg" preferences, while the avatar and SDK token come
 * through SharedPreferencesUtils. These are packed into one info map and set on a new builder with
 * title-bar colors and a back icon. The builder is returned unbuilt, so callers can add settings
 * before building.
 */
package com.talrivex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.udesk.config.UdeskConfig;

import com.talrivex.R;

import java.util.HashMap;
import java.util.Map;

public class Udeskbud {
       public static UdeskConfig.Builder makeBuilder(Context activity) {

           SharedPreferences user_msg = activity.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
           String user_photo = SharedPreferencesUtils.getString(activity, "user_photo");
           String sdktoken = SharedPreferencesUtils.getString(activity, "sdktoken");


           // Missing keys fall back to an empty string, so these four values are never null and
           // the equals call below is safe.
           final String fulls = user_msg.getString("fullName", "");
           final String emails = user_msg.getString("email", "");
           final String mobiles = user_msg.getString("mobile", "");
           final String zhisss = user_msg.getString("zhiss", "");


           Map<String, String> info = new HashMap<String, String>();
           info.put("sdk_token",sdktoken);
           info.put("nick_name", fulls);


           // The placeholder "暂未填写" is left out of the map, while any other value, even an empty
           // one, is sent as the email.
           if(!emails.equals("暂未填写")){
               info.put("email", emails);
           }

           info.put("cellphone",mobiles);
           info.put("description",zhisss);


           UdeskConfig.Builder builder = new UdeskConfig.Builder();
           // The same info map serves as both the default and the update user info, and the file
           // option is turned off.
           builder.setUdeskTitlebarBgResId(R.color.white)
                   .setUdeskTitlebarTextLeftRightResId(R.color.black)
                   .setUdeskbackArrowIconResId(R.drawable.my_back)
                   .setCustomerUrl(user_photo)
                   .setUpdateDefualtUserInfo(info)
                   .setDefualtUserInfo(info)
                   .setUsefile(false);
           return builder;
       }
}
