/*
 * Shares content through the Umeng social SDK to WeChat, WeChat Moments, QQ and Sina Weibo. image
 * shares a Bitmap through the SDK's platform picker and recycles both given bitmaps once the share
 * ends. setwebImg and setweb build a web link card with URL, title, description and thumbnail,
 * then pick a route from a type code: 0 opens the picker, and 1 to 4 share straight to one
 * platform; both report the outcome with toasts. shareByCustom shows its own bottom sheet whose
 * four buttons close it and call setweb with types 1 to 4.
 */
package com.talrivex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrivex.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmimageUtils {


    /**
     * Only bitmap is shared; bitmapwai is never sent and is only recycled in the callbacks. The
     * context must be an Activity, because it is cast at the ShareAction call.
     */
    public static void image(Context context, Bitmap bitmap, Bitmap bitmapwai) {
        UMImage image = new UMImage(context, bitmap);//bitmap文件
        final ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .withMedia(image)
                .open();
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Result, error and cancel each recycle both bitmaps, so after any of these
                // callbacks neither bitmap may be drawn or reused by the caller.
                bitmap.recycle();
                bitmapwai.recycle();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                bitmap.recycle();
                bitmapwai.recycle();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                bitmap.recycle();
                bitmapwai.recycle();
            }
        });
    }


    /**
     * The thumbnail comes from a Bitmap. Type 0 opens the four-platform picker, 1 to 4 share
     * directly to WeChat, Moments, QQ and Weibo, and any other value builds the card but shares
     * nothing.
     */
    public static void setwebImg(final Activity context, String murl, String mtitle, String minfo, Bitmap img, int type) {
        UMWeb web = new UMWeb(murl);//链接地址
        web.setTitle(mtitle);//标题


        UMImage imagetwo = new UMImage(context, img);
        web.setThumb(imagetwo);  //缩略图

        web.setDescription(minfo);//描述

        final ShareAction shareAction = new ShareAction(context);
        UMShareListener shareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // Logs the start time through DateUtils so it can be matched with the end or
                // cancel log below.
                Log.e("分享", "开始：" + DateUtils.longToDate(System.currentTimeMillis()));
            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                Log.e("分享", "结束：" + DateUtils.longToDate(System.currentTimeMillis()));
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {


                // An error whose message contains "2008" gets the not-installed toast naming the
                // app; any other error gets the general failure toast.
                if (t.getMessage().contains("2008")) {
                    String appname = platform.toString();
                    // The WEIXIN test comes first and matches both WEIXIN and WEIXIN_CIRCLE, so
                    // either shows "微信". SINA matches neither test, so its toast shows the raw
                    // name "SINA".
                    if (appname.contains("WEIXIN")) {
                        appname = "微信";
                    } else if (appname.contains("QQ")) {
                        appname = "QQ";
                    }

                    Toast.makeText(context, "尚未安装 " + appname + " App,请安装后重试", Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                Log.e("分享", "取消：" + DateUtils.longToDate(System.currentTimeMillis()));
            }
        };


        // The listener is attached in every branch, so the toasts appear whether the share goes
        // through the picker or directly.
        switch (type) {
            case 0:
                // open() shows the picker, and the listener gets whichever of the four platforms
                // the user taps.
                shareAction.withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA).setCallback(shareListener).open();

                break;
            // setPlatform with share() skips the picker and hands off at once to the named
            // platform; the other direct cases differ only in that platform.
            case 1:
                //单独分享微信 不显示弹框
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();

                break;
            case 2:
                //单独分享微信朋友圈
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();

                break;
            case 3:
                //单独分享QQ
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();

                break;
            case 4:
                //单独分享新浪微博
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();

                break;
        }


    }

    /**
     * Works like setwebImg, with the same listener and type codes, except that the thumbnail is
     * built from the img string instead of a Bitmap.
     */
    public static void setweb(final Activity context, String murl, String mtitle, String minfo, String img, int type) {
        UMWeb web = new UMWeb(murl);//链接地址
        web.setTitle(mtitle);//标题


        UMImage imagetwo = new UMImage(context, img);//网络图片
        web.setThumb(imagetwo);  //缩略图

        web.setDescription(minfo);//描述

        final ShareAction shareAction = new ShareAction(context);
        UMShareListener shareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e("分享", "开始：" + DateUtils.longToDate(System.currentTimeMillis()));
            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                Log.e("分享", "结束：" + DateUtils.longToDate(System.currentTimeMillis()));
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {


                // As in setwebImg, "2008" in the message leads to the not-installed toast, with
                // WEIXIN and WEIXIN_CIRCLE both shown as "微信".
                if (t.getMessage().contains("2008")) {
                    String appname = platform.toString();
                    if (appname.contains("WEIXIN")) {
                        appname = "微信";
                    } else if (appname.contains("QQ")) {
                        appname = "QQ";
                    }

                    Toast.makeText(context, "尚未安装 " + appname + " App,请安装后重试", Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                Log.e("分享", "取消：" + DateUtils.longToDate(System.currentTimeMillis()));
            }
        };


        // shareByCustom calls this only with types 1 to 4, so through that path the SDK picker
        // never opens.
        switch (type) {
            case 0:
                shareAction.withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA).setCallback(shareListener).open();

                break;
            case 1:
                //单独分享微信 不显示弹框
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();

                break;
            case 2:
                //单独分享微信朋友圈
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();

                break;
            case 3:
                //单独分享QQ
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();

                break;
            case 4:
                //单独分享新浪微博
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();

                break;
        }


    }

    /**
     * Shows a custom share sheet in place of the SDK picker. The dialog is shown first, then
     * widened to the display width, then given its content and moved to the bottom. Each platform
     * button closes the sheet before sharing.
     */
    public static void shareByCustom(final Activity activity, final String url, final String title, final String description, final String img) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);

        dialog.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The sheet spans the full display width; on a display 1080 pixels wide, p.width becomes
        // 1080.
        p.width = d.getWidth();    //宽度
        dialog.getWindow().setAttributes(p);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.fx_dlalog_layout, null);


        LinearLayout wx = inflate.findViewById(R.id.sha_wx);
        LinearLayout wxq = inflate.findViewById(R.id.sha_wxq);
        LinearLayout qq = inflate.findViewById(R.id.sha_qq);
        LinearLayout sina = inflate.findViewById(R.id.sha_sina);
        RelativeLayout sha_cl = inflate.findViewById(R.id.sha_cl);


        // The close area only dismisses the sheet and shares nothing.
        sha_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //关闭
            }
        });

        // Each platform button dismisses the sheet and then calls setweb with its fixed type: 1
        // WeChat, 2 Moments, 3 QQ, 4 Weibo. The captured url, title, description and img are
        // passed unchanged.
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //微信
                UmimageUtils.setweb(activity, url, title, description, img, 1);
            }
        });
        wxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //朋友圈
                UmimageUtils.setweb(activity, url, title, description, img, 2);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //QQ
                UmimageUtils.setweb(activity, url, title, description, img, 3);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //微博
                UmimageUtils.setweb(activity, url, title, description, img, 4);
            }
        });





        // The content is set only after show() and the width change above, and bottom gravity is
        // applied last, once the window exists.
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);        //获取window对象，设置style显示在底部
        }


    }


}
