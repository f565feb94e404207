package com.talrivex.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.config.UdeskConfig;

import com.google.gson.Gson;
import com.talrivex.BrandDetailActivity;
import com.talrivex.CommReplyActivity;
import com.talrivex.communication.CommModule;
import com.talrivex.h5.WebActivity;
import com.talrivex.model.JpshBean;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.Udeskbud;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    public static final String TITLE = "title";
    /**
     * Extra key under which the jump URL is handed to WebActivity when an opened notification has
     * target "4".
     */
    public static final String WEB_ACT_URL = "url";
    public static final String SUB_TITLE = "subtitle";
    public static final String IS_SHOW_TOOLBAR = "showToolbar";
    public static final String SHOW_PROGRESS = "progress";
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Each comparison calls equals on the JPush constant, so a null action matches no branch
        // and reaches the final else, where it is logged as unhandled.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // Scans the running processes for the one named after this app's package. Once that
            // process is found, CommModule.commend() runs exactly once, whether the importance is
            // foreground, visible or anything else. If the process is not listed, it is not
            // called.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runnings = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo running : runnings) {
                if (running.processName.equals(ContextUtil.getPackageName())) {
                    switch (running.importance) {
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                            CommModule.commend();
                            break;
                        default:
                            CommModule.commend();
                            break;
                    }
                    // Stops the scan at the first matching process, so commend is never called
                    // twice for one notification.
                    break;
                }
            }
            // The custom extra is a JSON string. Gson returns null for a null string, and the
            // guard below then returns early, so a notification without this extra skips the
            // setrnview step.
            String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson=new Gson();
            JpshBean jpshBean=gson.fromJson(extra,JpshBean.class);
            if(jpshBean==null||jpshBean.getTarget()==null||jpshBean.getTarget().getTarget()==null){
                return;
            }
            String tar=jpshBean.getTarget().getTarget();
            long sentTime=jpshBean.getTarget().getSentTime();
            String udekContent=jpshBean.getTarget().getUdekContent();
            // tar cannot be null here because the guard above already returned on a null target.
            if(tar.equals("9")){
                CommModule.setrnview(udekContent,sentTime);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson=new Gson();
            Log.d("MyReceiver",String.valueOf(extra));
            JpshBean jpshBean=gson.fromJson(extra,JpshBean.class);
            if(jpshBean==null||jpshBean.getTarget()==null||jpshBean.getTarget().getTarget()==null){
                return;
            }
            String tar=jpshBean.getTarget().getTarget();
            // Target codes are compared as strings in sequence. A code matching none of the
            // branches, such as "10", opens nothing.
            if(tar.equals("1")){
                String target = "talrivex://messages";
                gorn(context, target);
            }else
            if(tar.equals("2")){
                String target = "talrivex://";
                gorn(context, target);
            }else
            if(tar.equals("3")){
                // The target id is forwarded under the "brandId" key, and it may be null if the
                // payload omits it.
                String targetId = jpshBean.getTarget().getTargetId();
                Intent in=new Intent(context, BrandDetailActivity.class);
                in.putExtra("brandId",targetId);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }else
            if(tar.equals("4")){
                Intent in=new Intent(context,WebActivity.class);
                in.putExtra(MyReceiver.WEB_ACT_URL,jpshBean.getTarget().getJumpToUrl());
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }else
            if(tar.equals("5")){
                String target = "talrivex://messages/system";
                gorn(context, target);
            }else
            if(tar.equals("6")){
                String target = "talrivex://messages/verify";
                gorn(context, target);
            }else
            if(tar.equals("7")){
                // Reads the login token from the "user_msg" preferences with mode 0, which is
                // MODE_PRIVATE. If no token is stored, the default "" keeps the reply screen from
                // opening at all.
                SharedPreferences sp = context.getSharedPreferences("user_msg",0);
                String token=sp.getString("token","");
                String user_id = sp.getString("user_id", "");
                if(!token.equals("")) {
                    Intent in = new Intent(context, CommReplyActivity.class);
                    in.putExtra("token", token);
                    in.putExtra("userId", user_id);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            }else
            if(tar.equals("8")){
                String target = "talrivex://messages/apply";
                gorn(context, target);
            }else
            if(tar.equals("9")){

                // Builds the Udesk config, enters the chat with the stored "sdktoken" and clears
                // all JPush notifications. It then starts UdeskChatActivity explicitly, adding the
                // group and agent ids only when the config has non-empty values.
                UdeskConfig.Builder build= Udeskbud.makeBuilder(context);
                UdeskConfig  config = build.build();
                UdeskSDKManager.getInstance().entryChat(context, config, SharedPreferencesUtils.getString(context, "sdktoken"));
                JPushInterface.clearAllNotifications(context);
                Intent intent1 = new Intent(context, UdeskChatActivity.class);
                if (!TextUtils.isEmpty(config.groupId)) {
                    intent1.putExtra("udesk_groupid", config.groupId);
                }
                if (!TextUtils.isEmpty(config.agentId)) {
                    intent1.putExtra("udesk_agentid", config.agentId);
                }
                intent1.putExtra("iskefuauto", "");
                intent1.putExtra("brandName", "");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("token", UserInfo.getToken());
                intent1.putExtra("brandId", "");
                intent1.putExtra("debug", false);
                context.startActivity(intent1);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent, so a missing flag is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    private void gorn(Context context, String target) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(target);
        i.setData(content_url);
        context.startActivity(i);
    }

    private static String printBundle(Bundle bundle) {
        return null;
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
