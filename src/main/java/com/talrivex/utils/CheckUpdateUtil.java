/*
 * Checks a server for a newer app version, shows an optional or forced update dialog, downloads
 * the APK through a bound UpdateDownloadService and opens the installer; it also fetches a popup
 * ad and shows it in a dialog. The static conn field marks a download in progress: downApk sets it
 * before binding, checkUpdateByUser refuses to start while it is set, and unbindService clears it.
 * The static progressListener, installed by showProgressDialog, lets a second progress dialog
 * follow the download started by downApk. Both version checks compare the installed versionName
 * with the server's code through isHighThanLocat; the automatic check also skips a version the
 * user chose to ignore.
 */
package com.talrivex.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.Space;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talrivex.BrandDetailActivity;
import com.talrivex.R;
import com.talrivex.constants.Constants;
import com.talrivex.h5.WebActivity;
import com.talrivex.model.BanneropenBean;
import com.talrivex.model.UpdateBean;
import com.talrivex.service.UpdateDownloadService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 软件更新检测
 */

public class CheckUpdateUtil {
    /**
     * Non-null from the moment downApk creates it until unbindService clears it; checkUpdateByUser
     * treats that as a download under way.
     */
    static ServiceConnection conn = null;
    /**
     * Set only by showProgressDialog; when null, the download callbacks update just their own
     * progress dialog.
     */
    static ProgressListener progressListener;


    /**
     * 用户点击 检测更新的方法
     *
     * @param context context
     */
    public static void checkUpdateByUser(Context context) {
        //如果正在下载
        if (conn != null) {
            // A manual check during a running download only shows this toast and sends no request.
            Toast.makeText(context, "更新中...", Toast.LENGTH_SHORT).show();
            return;
        }
        packageCode(context);
        final String curVersionName = packageName(context);
        // The installed versionName is the last path segment; if packageName failed and returned
        // null, the text "null" is sent.
        String url = Constants.INTERFACE_URL + "api/sysdict/checkAppUpdate/" + curVersionName;

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("CheckUpdateUtil", "chuo");
                        // Only the manual check reports network errors to the user; checkUpdate
                        // just logs them.
                        Toast.makeText(context, "检查更新失败，请确保网络连接正常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("－－－更新信息－－－", s);
                        // Gson gives null for an empty body, and the check then ends without any
                        // dialog.
                        UpdateBean updateBean = new Gson().fromJson(s, UpdateBean.class);
                        if (updateBean == null) {
                            return;
                        }
                        String newVersion = updateBean.getMap().getCode();
                        // A non-zero remark marks a forced update: updateDialog then hides the
                        // cancel button and downApk makes the progress dialog uncancellable.
                        int remark = updateBean.getMap().getRemark();
                        //客户端版本比服务器旧,直接弹出更新对话框
                        if (isHighThanLocat(curVersionName, newVersion)) {
                            // Unlike checkUpdate, this path does not read the ignored version, so
                            // a manual check still offers a version the user dismissed earlier.
                            updateDialog(context, updateBean.getMap().getString(), newVersion, remark);
                        }
                    }
                });
    }

    /**
     * 软件自动更新 检测更新的方法
     *
     * @param context
     */
    public static void checkUpdate(Context context) {
        // Same request and parsing as checkUpdateByUser, but without the in-progress guard and
        // without any toast on failure.
        packageCode(context);
        final String curVersionName = packageName(context);
        String url = Constants.INTERFACE_URL + "api/sysdict/checkAppUpdate/" + curVersionName;

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("CheckUpdateUtil", "chuo");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("－－－更新信息－－－", s);
                        UpdateBean updateBean = new Gson().fromJson(s, UpdateBean.class);
                        if (updateBean == null) {
                            return;
                        }
                        //读取已经忽略的版本号versionStr
                        SharedPreferences sp = context.getSharedPreferences("ignore_version", context.MODE_PRIVATE);
                        // The default is used when nothing has been stored; the check below is an
                        // exact string match, so an ignored "1.2" does not hide a server code of
                        // "1.2.0".
                        String versionStr = sp.getString("ignore_version", "0.0.1");
                        String newVersion = updateBean.getMap().getCode();
                        int remark = updateBean.getMap().getRemark();
                        //客户端版本比服务器旧,直接弹出更新对话框
                        if (isHighThanLocat(curVersionName, newVersion)) {
                            //如果之前没忽略过这个版本，就弹出提示更新对话框
                            if (!versionStr.equals(newVersion)) {
                                updateDialog(context, updateBean.getMap().getString(), newVersion, remark);
                            }
                        }
                    }
                });
    }

    /**
     * 弹窗广告
     *
     * */
    public static void checkMovable(Context context) {
        // Token, last shown time and last popup id are each read with an empty default and added
        // only when stored: the token as a header, the other two as the lastTime and popupId query
        // parameters.
        String url = Constants.INTERFACE_URL + "/api/popup/bannerPopup";
        SharedPreferences sp = context.getSharedPreferences("user_msg", context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        SharedPreferences sps = context.getSharedPreferences("pop_time", context.MODE_PRIVATE);
        String time = sps.getString("time", "");
        String pop_id = sps.getString("pop_id", "");

        GetBuilder okHttpUtils = OkHttpUtils.get();
        if (!token.equals("")) {
            okHttpUtils.addHeader("token", token);
            Log.e("CheckUpdateUtil", "token");
        }
        if (!time.equals("")) {
            okHttpUtils.addParams("lastTime", "" + time);
            Log.e("CheckUpdateUtil", "time" + time);
        }
        if (!pop_id.equals("")) {
            okHttpUtils.addParams("popupId", "" + pop_id);
            Log.e("CheckUpdateUtil", "pop_id" + pop_id);
        }
        okHttpUtils.url(url);
        RequestCall build = okHttpUtils.build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("CheckUpdateUtil", "shibai");
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e("CheckUpdateUtil", "chenggong");
                Gson gson = new Gson();
                BanneropenBean banneropenBean = gson.fromJson(s, BanneropenBean.class);

                // Only the first entry is shown; its image, link and id are passed on, and the
                // whole list goes along so the click handler can read jumpType and jumpBrand from
                // entry 0.
                List<BanneropenBean.ListBean> list = banneropenBean.getList();
                if (list != null && list.size() > 0) {
                    updateMovable(context, list.get(0).getImage(), token, list.get(0).getJumpToUrl(), list.get(0).getId() + "", list);
                }
            }
        });
    }

    /**
     * 弹窗广告 弹窗
     *
     * @param context
     * @param url
     * @param token
     * @param htmlurl
     * @param popid
     */
    public static void updateMovable(Context context, String url, String token, String htmlurl, String popid, List<BanneropenBean.ListBean> list) {
        //当前获取时间
        long nowTime = System.currentTimeMillis() / 1000;
        final Dialog dialog = new Dialog(context, R.style.prompt_progress_dailog);
        // Seconds since the epoch and the popup id are stored as soon as the dialog is built, so
        // the next checkMovable call sends them back as lastTime and popupId.
        SharedPreferences sp = context.getSharedPreferences("pop_time", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("time", nowTime + "");
        editor.putString("pop_id", popid + "");
        editor.apply();

        View view = View.inflate(context, R.layout.dialog_check_movable, null);
        ImageView dialog_image = view.findViewById(R.id.mo_image);
        ImageView close_di = view.findViewById(R.id.close_di);
        ViewGroup.LayoutParams lps = dialog_image.getLayoutParams();
        // The image is 75% of the screen width, and a height of -2 is WRAP_CONTENT, so the height
        // follows the loaded picture.
        lps.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.75F);
        lps.height = -2;
        dialog_image.setLayoutParams(lps);
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.transform(new UserUtil.GlideCircleTransform(context));
        Glide.with(context)
                .load(url)
                .into(dialog_image);
        dialog.setContentView(view);
        // With cancelling disabled, only the close icon or a tap on the image closes the popup;
        // back presses and taps outside are ignored.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // jumpType 0 only closes, 1 opens the h5 link with the token, 2 opens the brand page with
        // jumpBrand as brandId; any other value also just closes, since the dialog is dismissed
        // after the switch.
        dialog_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转 0 无 1 h5 2 品牌
                switch (list.get(0).getJumpType()) {
                    case 0:
                        break;
                    case 1:
                        openwebciewActivity(context, token, htmlurl, popid);
                        break;
                    case 2:
                        Intent intent = new Intent(context, BrandDetailActivity.class);
                        intent.putExtra("brandId", "" + list.get(0).getJumpBrand());
                        context.startActivity(intent);
                        break;
                }
                dialog.dismiss();
            }
        });

        close_di.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * 弹窗广告 跳转到h5 网页
     *
     * @param context
     * @param token
     * @param url
     * @param id
     */
    public static void openwebciewActivity(Context context, String token, String url, String id) {
        // The token is appended as a query parameter, with & when the link already has a query:
        // "page?x=1" becomes "page?x=1&token=abc", "page" becomes "page?token=abc"; with no token
        // the link is opened as it is.
        String urlnew = "";
        if (!token.equals("")) {
            if (url.contains("?")) {
                urlnew = url + "&token=" + token;
            } else {
                urlnew = url + "?token=" + token;
            }
        } else {
            urlnew = url;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", urlnew);
        context.startActivity(intent);

        // After the page is launched, the click is reported with the popup id; the reply is only
        // logged and does not affect the user.
        String urls = Constants.INTERFACE_URL + "/api/popup/isClick";
        OkHttpUtils
                .get()
                .url(urls)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("CheckUpdateUtil", "chuo");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("CheckUpdateUtil", s);
                    }
                });
    }

    /**
     * 判断服务器版本是否高于本地版本
     *
     * @param locatVersion 本地的版本号
     * @param saveVersion  服务器保存的版本
     * @return
     */
    public static boolean isHighThanLocat(String locatVersion, String saveVersion) {
        // Compares dot-separated numeric parts from left to right and returns true only when the
        // server version is newer; a part that is not a whole number makes Integer.parseInt throw
        // NumberFormatException, and a null version fails at split.
        boolean isbigger = false; //判断服务器升高了吗
        String[] version1Array = locatVersion.split("\\.");
        String[] version2Array = saveVersion.split("\\.");
        int index = 0;
        //获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        //循环判断每位的大小
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // The loop stopped on the first unequal part; a negative difference means the server part
        // is larger, e.g. local "1.2.3" against server "1.3" gives 2 - 3 = -1, so true, while
        // "2.0" against "1.9" gives 1 and stays false.
        if (diff != 0) {
            if (diff < 0)
                isbigger = true;
        } else {
            if (version1Array.length > version2Array.length)
                isbigger = false;
            for (int i = minLen; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0)
                    isbigger = true;
            }
        }
        return isbigger;
    }

    /**
     * 获取当前应用的版本号
     *
     * @param context
     * @return
     */
    public static int packageCode(Context context) {
        // Returns 0 when the package lookup fails.
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取当前应用的版本名称
     *
     * @param context
     * @return
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays null when the package lookup fails; both checks then put "null" into their request
        // URL.
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 弹出更新提示对话框
     *
     * @param context
     */
    public static void updateDialog(final Context context, String des, final String code, int isRemarke) {

        // The dialog cannot be cancelled by back press or an outside tap, so the user has to
        // choose one of its buttons.
        final Dialog dialog = new Dialog(context, R.style.prompt_progress_dailog);
        View view = View.inflate(context, R.layout.dialog_check_update, null);
        TextView update_string = (TextView) view.findViewById(R.id.tv_update_string);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel_update);
        Space space = (Space) view.findViewById(R.id.sp_dialog_update);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm_update);
        dialog.setContentView(view);
        dialog.setCancelable(false);   //不可取消
        dialog.setCanceledOnTouchOutside(false);
        //宽度、高度与位置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.75F);
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        //强制更新
        if (isRemarke != 0) {
            // For a forced update, with cancel and its spacer gone, confirm is the only way out of
            // the dialog.
            cancel.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        update_string.setText(des);
        //点击以后不再提示更新
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保持忽略的版本号码，以后不再提示该版本了
                SharedPreferences sp = context.getSharedPreferences("ignore_version", context.MODE_PRIVATE);
                // Storing the code here is what makes checkUpdate skip this exact version later;
                // checkUpdateByUser does not read it.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ignore_version", code);
                editor.apply();
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is dismissed first, and the progress dialog from downApk takes its
                // place once the download reports onPrepare.
                dialog.dismiss();
                downApk(context, isRemarke);
            }
        });
        dialog.show();
    }

    /**
     * 下载新版本APK
     */
    private static void downApk(final Context context, final int isRemarke) {
        // The progress dialog is created now but shown only when the service calls onPrepare; for
        // an optional update it stays cancellable, which hides it while the download goes on.
        final Dialog progressDialog = new Dialog(context, R.style.prompt_progress_dailog);
        View view = View.inflate(context, R.layout.dialog_check_update_progress, null);
        final ProgressBar progressBar = view.findViewById(R.id.pb_update);
        final TextView progressNum = view.findViewById(R.id.tv_progress);
        progressDialog.setContentView(view);
        if (isRemarke != 0) {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        Window dialogWindow = progressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.75F);
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // An existing conn is reused; binding with BIND_AUTO_CREATE starts the service if needed,
        // and the download of Constants.APK_URL begins in onServiceConnected.
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    UpdateDownloadService.DownloadBinder binder = (UpdateDownloadService.DownloadBinder) service;
                    UpdateDownloadService myService = binder.getService();
                    myService.downApk(Constants.APK_URL, new UpdateDownloadService.DownloadCallback() {
                        @Override
                        public void onPrepare() {
                            // Each download callback first forwards to progressListener when
                            // showProgressDialog has installed one, then updates this method's own
                            // dialog.
                            if (progressListener != null) {
                                progressListener.start();
                            }
                            progressDialog.show();
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (progressListener != null) {
                                progressListener.progress(progress);
                            }
                            progressBar.setProgress(progress);
                            // progress is written as a percentage, e.g. 42 shows "42%", and also
                            // set on the bar.
                            progressNum.setText(progress + "%");
                        }

                        @Override
                        public void onComplete(File file) {
                            if (progressListener != null) {
                                progressListener.end();
                            }
                            progressDialog.dismiss();
                            try {
                                // getUriForFile throws if no FileProvider is registered under
                                // "<package name>.fileProvider"; the catch below then only prints
                                // the error and no installer opens.
                                String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
                                // 获取到可供共享的 Uri
                                Uri fileUri = FileProvider.getUriForFile(context, authority, file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // 增加读权限
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                } else {
                                    Uri uri = Uri.fromFile(file);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                }
                                // The installer is started and then this process ends itself; if
                                // anything before this throws, the process keeps running and conn
                                // stays set.
                                context.startActivity(intent);
                                //安装的时候将自己进程杀掉
                                android.os.Process.killProcess(android.os.Process.myPid());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "下载失败，请确保网络连接正常", Toast.LENGTH_SHORT).show();
                            // For a forced update a failed download ends the process; otherwise
                            // unbinding clears conn so the next manual check is not blocked.
                            if (isRemarke != 0) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                unbindService(context);
                            }
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Losing the service connection dismisses the dialog and ends the process,
                    // whether the update was forced or not.
                    progressDialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };
        }
        Intent intent = new Intent(context, UpdateDownloadService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context) {
        // The null check makes a repeated call do nothing, and clearing conn re-enables
        // checkUpdateByUser.
        if (conn != null) {
            context.unbindService(conn);
            conn = null;
        }
    }

    /**
     * 监听更新进度
     */
    interface ProgressListener {
        /**
         * start, progress and end are called from onPrepare, onProgress and onComplete; onFail
         * does not notify the listener.
         */
        void start();

        void progress(int progress);

        void end();
    }

    /**
     * Activity 监听下载进度时显示进度对话框
     *
     * @param context
     */
    public static void showProgressDialog(Context context) {
        // Each call replaces progressListener, so only the most recently opened dialog receives
        // download updates.
        final Dialog progressDialog = new Dialog(context, R.style.prompt_progress_dailog);
        View view = View.inflate(context, R.layout.dialog_check_update_progress, null);
        final ProgressBar progressBar = view.findViewById(R.id.pb_update);
        final TextView progressNum = view.findViewById(R.id.tv_progress);
        progressDialog.setContentView(view);
        Window dialogWindow = progressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.75F);
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        progressListener = new ProgressListener() {
            @Override
            public void start() {
                progressDialog.show();
            }

            @Override
            public void progress(int progress) {
                progressBar.setProgress(progress);
                progressNum.setText(progress + "%");
            }

            @Override
            public void end() {
                progressDialog.dismiss();
            }
        };
        // The dialog appears immediately, before the download has reported onPrepare.
        progressDialog.show();
    }
}
