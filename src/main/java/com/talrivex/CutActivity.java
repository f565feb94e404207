/*
 * Builds a shareable image of a store's data and offers it through Umeng sharing. onCreate shows
 * the store name and chosen time, then loads a web form into a WebView with the passed store id,
 * date range and flags. A loading indicator stays up until the page's JavaScript bridge calls
 * loadHeight. The first such call waits two seconds, captures the ll_cut layout as a bitmap and
 * opens a bottom share sheet. Sharing, cancelling or closing the sheet finishes the activity.
 */
package com.talrivex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.utils.PinBitmapUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.StatusUtil;
import com.talrivex.utils.WebViewUtils.LBBridgeModule;
import com.talrivex.utils.WebViewUtils.WebViewFormUtil;
import com.talrivex.utils.WebViewUtils.WebViewUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class CutActivity extends Activity {
    LinearLayout addCut;
    /**
     * Set by the first loadHeight call so later calls from the page do not take more screenshots
     * or open more dialogs.
     */
    boolean isShowShare = false;
    String storeName;
    String storeId;
    String to;
    String from;
    String time;
    boolean apply;
    boolean istop5;
    WebView webView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_layout);
        StatusUtil.transparencyBar(this);
        addCut = this.findViewById(R.id.ll_cut);
        webView = this.findViewById(R.id.wb_tran);
        Intent intent = getIntent();
        storeName = intent.getStringExtra("storeName");
        storeId= intent.getStringExtra("storeId");
        from= intent.getStringExtra("from");
        to= intent.getStringExtra("to");
        time= intent.getStringExtra("time");
        apply= intent.getBooleanExtra("apply",false);
        istop5= intent.getBooleanExtra("istop5",false);
        TextView tv_sp = this.findViewById(R.id.tv_store_name);
        TextView tv_time = this.findViewById(R.id.tv_sel_time);
        tv_sp.setText(storeName);
        tv_time.setText(time);
        //设置webView
        WebViewUtil.initWebViewNoLayer(this, webView);
        // Prefers cached content and goes to the network only when no cache entry exists.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        System.out.print("abcd----");
        WebViewUtil.addJavascripteInterface(new LBBridgeModule(this, webView) {
            //重写加载
            @Override
            public void loadHeight(String params) {
                //已触发过分享则返回
                if (isShowShare) {
                    return;
                }
                // The two-second delay gives the web content time to render before the layout is
                // captured.
                isShowShare = true;
                //延迟2s 进行截图
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getJie();
                    }
                }, 2000);

            }
        });


        // The loading indicator is cancelled only in getJie, so it stays up until the page calls
        // loadHeight.
        SjOkhttpUtils.showLoading(this);
        WebViewFormUtil.reloadWebForm(webView, storeId, apply, istop5,from,to);

    }


    public void getJie() {
        // Captures the whole ll_cut layout, including the store name, time and WebView, into one
        // bitmap through PinBitmapUtils.jieTu.
        final Bitmap bitmap1 = PinBitmapUtils.jieTu(addCut);
        webView.post(new Runnable() {
            @Override
            public void run() {
                SjOkhttpUtils.cancleLoading();
                setbi(bitmap1);
            }
        });

    }

    /**
     * Opens the bottom share sheet for the captured bitmap. Each target hands share a code, then
     * dismisses the sheet.
     */
    public void setbi(final Bitmap bitmap1) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // The dialog is shown before its window attributes change, and its width is then set to
        // the full display width.
        dialog.show();
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();//宽度填充屏幕
        dialog.getWindow().setAttributes(p);
        View cutbitmapview = LayoutInflater.from(this).inflate(R.layout.fx_dlalog_layout, null);
        LinearLayout weibo = (LinearLayout) cutbitmapview.findViewById(R.id.sha_wx);
        LinearLayout weixin = (LinearLayout) cutbitmapview.findViewById(R.id.sha_wxq);
        LinearLayout qq = (LinearLayout) cutbitmapview.findViewById(R.id.sha_qq);
        LinearLayout sinafb = (LinearLayout) cutbitmapview.findViewById(R.id.sha_sina);
        RelativeLayout sha_cl = (RelativeLayout) cutbitmapview.findViewById(R.id.sha_cl);
        sha_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // The sha_wx layout sends code 1 (WeChat) to share.
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(bitmap1, 1);
                dialog.dismiss();
            }
        });
        // The sha_wxq layout sends code 2 (WeChat Moments).
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(bitmap1, 2);
                dialog.dismiss();
            }
        });
        // The sha_qq layout sends code 3 (QQ), and the sha_sina layout below sends code 4 (Sina
        // Weibo).
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(bitmap1, 3);
                dialog.dismiss();
            }
        });
        sinafb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(bitmap1, 4);
                dialog.dismiss();
            }
        });

        // 将布局设置给Dialog
        dialog.setContentView(cutbitmapview);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);

            // Dismissing the sheet with back or an outside touch finishes the activity, just as
            // the close button does.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Shares the bitmap to the platform picked by code: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 Sina
     * Weibo. Other codes leave no platform set.
     */
    public void share(Bitmap bitmap, int code) {
        //创建友盟图片
        UMImage umImage = new UMImage(this, bitmap);
        ShareAction shareAction = new ShareAction(this);
        switch (code) {
            case 1:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umImage);
                break;
            case 2:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage);
                break;
            case 3:
                shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(umImage);
                break;
            case 4:
                shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(umImage);
                break;
        }
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Every outcome (success, error or cancel) shows a toast and finishes the
                // activity.
                Toast.makeText(CutActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Errors whose message contains "2008" get a toast naming the platform; platform
                // names containing WEIXIN or QQ are swapped for display names. Any other error
                // gets a generic failure toast.
                if (t.getMessage().contains("2008")) {
                    String appName = platform.toString();
                    if (appName.contains("WEIXIN")) {
                        appName = "微信";
                    } else if (appName.contains("QQ")) {
                        appName = "QQ";
                    }
                    Toast.makeText(CutActivity.this, "尚未安装 " + appName + " App,请安装后重试", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CutActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(CutActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        shareAction.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to Umeng, which uses them to deliver the share callbacks for
        // some platforms.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads blank content and clears history, then detaches the WebView from its parent
            // before destroying it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
