/*
 * Runs the launch screen: it fetches the advert list, checks for a newer script bundle, and then
 * sends the user to the guide, the main screen or a five-second advert splash. The advert JSON is
 * cached under "response" in the "count" preferences. downimage saves the first advert's image to
 * a fixed external-storage file and records in "isdownsc" whether that download finished.
 * gotoNewActivity reads this state to choose the destination. It runs only after both the
 * one-second sleep thread (sleepOk) and the update check (loadedOk) have finished, and whichever
 * of the two finishes second triggers it.
 */
package com.talrivex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.talrivex.constants.Constants;
import com.talrivex.constants.FileConstant;
import com.talrivex.h5.WebActivity;
import com.talrivex.hotupdate.FileUtils;
import com.talrivex.model.AdsBean;
import com.talrivex.model.CheckVersionModel;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.CheckUpdateUtil;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.StatusUtil;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;

/**
 * Implements Runnable so that run() can serve as the one-second minimum-delay thread started in
 * onCreate.
 */
public class WelcomeActivity extends AppCompatActivity implements Runnable{
    /**
     * Message code that the handler treats as "show the advert splash".
     */
    private  static  final int COMPLETED=0;
    private ImageView ads_image;
    private TextView ads_text;
    /**
     * Countdown for the advert splash. It is non-null only after the splash has been shown, and
     * onPause relies on that.
     */
    private CountDownTimer start;
    /**
     * Set true once the update check is settled: on a network error, a non-forced update, no newer
     * version, a download or unzip failure, or a finished forced unzip.
     */
    boolean loadedOk = false;
    /**
     * Set true by run() once the one-second delay has passed.
     */
    boolean sleepOk = false;
    private RelativeLayout ads_layout;
    private boolean isgg = false;
    /**
     * Assigned only when the advert list response has code 0. Other methods re-parse the cached
     * JSON instead of reading this field.
     */
    private List<AdsBean.ListBean> list;


    /**
     * Assigned only when a newer bundle version is found. Its loadSuccess stores that version once
     * the zip file has downloaded.
     */
    LoadedZipInterface loadedZipInterface;

    /**
     * Storage permissions cover the advert image and the bundle files under external storage.
     * requestUpdate asks for these on API 23 and above before checking for updates.
     */
    protected String[] needPermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,

    };



    /**
     * onCreate starts three independent async paths: the advert fetch, the delay thread and the
     * update check. All of them must exist before any navigation can happen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so gotoNewActivity may still see the cached response from a
        // previous launch when it runs.
        getadsList();
        setContentView(R.layout.activity_welcom);
        ads_layout=findViewById(R.id.ads_layout);
        ads_image=findViewById(R.id.ads_image);
        // An image downloaded on an earlier launch is shown at once if it exists, before any
        // decision about showing the advert.
        File file = new File(Environment.getExternalStorageDirectory() +File.separator+
                "adsimage.jpg");

        if(file.exists()) {
            Picasso.with(this).load(file).into(ads_image);
        }
        ads_text=findViewById(R.id.ads_text);


        StatusUtil.fullScreen(this);
        UMShareAPI.get(this);
        // The sleep thread and requestUpdate both end in gotoNewActivity. The flag checks make
        // sure navigation waits for both.
        new Thread(this).start();
        requestUpdate();
    }

    private void getadsList(){
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL+"/api/advert/list")
                .build()
                .execute(new StringCallback() {
                    // A failed fetch leaves the previously cached response untouched.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        AdsBean adsBean = gson.fromJson(response, AdsBean.class);
                        int code = adsBean.getCode();
                        // Only a code-0 response overwrites the cache, so an error payload never
                        // replaces a good advert list.
                        if(code==0) {
                            list = adsBean.getList();
                            //保存数据
                            SharedPreferences mSharedPreferences = getSharedPreferences("count", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("response",response);
                            editor.apply();
                        }
                    }
                });
    }

    @Override
    public void onPause(){
        super.onPause();
        // A non-null timer means the advert splash is on screen. Cancelling it here stops onFinish
        // from opening the main screen after the user has left.
        if(start!=null) {
            start.cancel();
            finish();
        }

    }
    protected void onResume() {
        super.onResume();

    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // Runs on the main thread. gotoNewActivity may run on the sleep thread or the unzip
        // thread, so it posts COMPLETED here instead of touching views itself.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {
                // Reports one display of the advert (any value other than 1 sends showNum).
                adsnumber(2);
                ads_layout.setVisibility(View.VISIBLE);
                File file = new File(Environment.getExternalStorageDirectory() +File.separator+
                        "adsimage.jpg");
                    // Stores the display time. Later launches compare the hours elapsed since then
                    // against the advert's jumpHour.
                    String stringDate = DateUtils.getStringDate();
                    SharedPreferences mSharedPreferences = getSharedPreferences("count", MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("time", "" + stringDate);
                    editor.apply();
                String response = getSharedPreferences("count", MODE_PRIVATE).getString("response", "");
                Gson gson = new Gson();
                AdsBean adsBean = gson.fromJson(response,AdsBean.class);
                // Only the first advert in the cached list is shown and tracked.
                final AdsBean.ListBean listBean = adsBean.getList().get(0);

                final int jumpType= listBean.getJumpType();
                Picasso.with(WelcomeActivity.this).load(file).into(ads_image);
                // Counts down five seconds with a tick each second. The label shows whole seconds
                // by integer division, so 4999 ms left shows 4.
                start =new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ads_text.setText("跳过广告 "+millisUntilFinished/1000);
                    }
                    @Override
                    public void onFinish() {
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        downimage();
                        finish();
                    }
                }.start();

                ads_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling first stops onFinish from opening the main screen a second
                        // time.
                        start.cancel();
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        downimage();
                        finish();
                    }
                });
                // jumpType 1 opens jumpUrl in the web screen and 2 opens the brand detail for
                // jumpBrand. Any other value leaves the image with no click action.
                if(jumpType==1) {
                    ads_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports one click (ty 1 sends clickNum) before leaving.
                            adsnumber(1);
                            String jumpBrand = listBean.getJumpUrl();
                            Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                            intent.putExtra("showToolbar", true);
                            intent.putExtra("title", "网页浏览");
                            intent.putExtra("ads", "t");
                            intent.putExtra("notsave", "t");
                            intent.putExtra("url", jumpBrand);
                            startActivity(intent);
                            // Cancelling the timer stops it from also opening the main screen
                            // after the advert target has opened.
                            start.cancel();
                            finish();
                        }
                    });

                }else if (jumpType==2){
                    ads_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adsnumber(1);
                            int jumpBrand = listBean.getJumpBrand();
                            Intent in = new Intent(WelcomeActivity.this, BrandDetailActivity.class);
                            in.putExtra("brandId",""+jumpBrand);
                            in.putExtra("ads","t");
                            startActivity(in);
                            start.cancel();
                            finish();
                        }
                    });
                }
            }
        }
    };


    @Override
    public void run() {
        try {
            // The one-second minimum time the splash stays on screen.
            Thread.sleep(1000);
            sleepOk = true;
            // If the update check finished first, navigation starts from this background thread.
            // Otherwise the update callback starts it when it sets loadedOk.
            if(    loadedOk  ) {
                gotoNewActivity();
            }
        } catch ( InterruptedException e ) {}
    }

    /**
     * Downloads the image of the first cached advert over the fixed external-storage file. This is
     * called just before leaving for the main screen, so the image is ready on the next launch.
     */
    public  void  downimage(){
        String response = getSharedPreferences("count", MODE_PRIVATE).getString("response", "");
        Gson gson = new Gson();
        AdsBean adsBean = gson.fromJson(response,AdsBean.class);
        // Gson returns null for an empty cached string, so with no cache nothing is downloaded.
        List<AdsBean.ListBean> lists = adsBean == null ? null : adsBean.getList();
        if(lists!=null&&lists.size()>0){
            Log.e("地址",Environment.getExternalStorageDirectory() +File.separator+"adsimage.jpg");
            OkHttpUtils.get()
                    .url(lists.get(0).getImageX())
                    .build()
                    .execute(new FileCallBack(Environment.getExternalStorageDirectory() +File.separator, "adsimage.jpg"){
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed download marks the image as incomplete, so gotoNewActivity
                            // skips the advert and tries the download again.
                            SharedPreferencesUtils.putBoolean(WelcomeActivity.this,"isdownsc",false);
                        }
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Log.e("WelcomeActivity","进度："+progress);
                            // Progress 1 means the whole file has arrived. Any partial progress
                            // resets the flag, so an interrupted download is never treated as
                            // finished.
                            if(progress==1){
                                SharedPreferencesUtils.putBoolean(WelcomeActivity.this,"isdownsc",true);
                            }else {
                                SharedPreferencesUtils.putBoolean(WelcomeActivity.this,"isdownsc",false);
                            }
                        }
                        @Override
                        public void onResponse(File downloadFile, int id) {
                            SharedPreferencesUtils.putBoolean(WelcomeActivity.this,"isdownsc",true);
                        }
                    });
        }
    }
    /**
     * Chooses where launch goes next. A count of 0 means first run and opens the guide. After
     * that, the advert is shown only if the image file exists, the download finished, the cached
     * list is non-empty with code 0, and the type, hour and login rules allow it. Every other case
     * opens the main screen and refreshes the image.
     */
    private void gotoNewActivity(){
        SharedPreferences mSharedPreferences = getSharedPreferences("count", MODE_PRIVATE);
        int count = mSharedPreferences.getInt("count",0);
        if(count==0){
            Intent intent=new Intent();
            intent.setClass(WelcomeActivity.this,GuideActivity.class);
            startActivity(intent);
            finish();
        }else{
            File file = new File(Environment.getExternalStorageDirectory() +File.separator+ "adsimage.jpg");
            if(!file.exists()){
                Intent intent=new Intent();
                intent.setClass(WelcomeActivity.this,MainActivity.class);
                startActivity(intent);
                downimage();
                finish();
            }else {
                // The file exists but the download did not finish, so it is fetched again and the
                // advert is skipped this time.
                boolean isdownsc = SharedPreferencesUtils.getBoolean(WelcomeActivity.this, "isdownsc", false);
                if(!isdownsc){
                    Intent intent=new Intent();
                    intent.setClass(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    downimage();
                    finish();
                    return;
                }
                String response = getSharedPreferences("count", MODE_PRIVATE).getString("response", "");
                if(response.equals("")){
                    Intent intent=new Intent();
                    intent.setClass(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    downimage();
                    finish();
                    return;
                }
                Gson gson = new Gson();
                AdsBean adsBean = gson.fromJson(response,AdsBean.class);
                int code = adsBean.getCode();
                if(code==0) {
                    List<AdsBean.ListBean> list = adsBean.getList();
                    if (list == null || list.size() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        downimage();
                        finish();
                        return;
                    }
                    AdsBean.ListBean listBean = list.get(0);
                    // Types 1 and 2 are shown on every launch, subject only to toUserType. Other
                    // types are limited by jumpHour.
                    String type = "" + listBean.getType();
                    String time = getSharedPreferences("count", MODE_PRIVATE).getString("time", "");
                    int jumph = listBean.getJumpHour();
                    int toUserType = listBean.getToUserType();
                    if(type.equals("1")||type.equals("2")){
                        // With toUserType 1, a user who holds a token goes straight to the main
                        // screen, and the advert is shown only when the token is empty.
                        if(toUserType==1){
                            String token = UserInfo.getToken();
                            if(!token.equals("")) {
                                Intent intent = new Intent();
                                intent.setClass(WelcomeActivity.this, MainActivity.class);
                                startActivity(intent);
                                downimage();
                                finish();
                            }else {
                                // The advert views are built by the handler on the main thread,
                                // because this method may run on a background thread.
                                Message msg = new Message();
                                msg.what = COMPLETED;
                                handler.sendMessage(msg);
                            }
                        }else {
                            Message msg = new Message();
                            msg.what = COMPLETED;
                            handler.sendMessage(msg);
                        }
                    }else{
                        // No display time has been recorded yet, so the advert is shown.
                        if(time.equals("")){
                            Message msg = new Message();
                            msg.what = COMPLETED;
                            handler.sendMessage(msg);
                        }else{
                            // Whole hours since the last display. For example, with jumpHour 24,
                            // 10 hours gives the main screen and 30 hours allows the advert.
                            long l = dateDiff(time, DateUtils.getStringDate());
                            int h = (int)l;
                            if(h>=jumph){
                                if (toUserType==1){
                                    String token = UserInfo.getToken();
                                    if(!token.equals("")) {
                                        Intent intent = new Intent();
                                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        downimage();
                                        finish();
                                    }else {
                                        Message msg = new Message();
                                        msg.what = COMPLETED;
                                        handler.sendMessage(msg);
                                    }
                                }else {
                                    Message msg = new Message();
                                    msg.what = COMPLETED;
                                    handler.sendMessage(msg);
                                }
                            }else{
                                Intent intent=new Intent();
                                intent.setClass(WelcomeActivity.this,MainActivity.class);
                                startActivity(intent);
                                downimage();
                                finish();
                            }
                        }
                    }
                }else{
                    Intent intent=new Intent();
                    intent.setClass(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    downimage();
                    finish();
                }
            }
        }
        // This runs after every branch, because finish() does not return. That keeps count 0, and
        // so the guide, to the first launch only.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("count", 1);
        editor.apply();
    }


    /**
     * Back finishes the activity and ends the process, which also drops any pending network or
     * timer callbacks.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                System.exit(0);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestUpdate() {
        // Below API 23 permissions are granted at install time, so the check goes straight ahead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionsUtil.hasPermission(this, needPermissions)) {
                isDeleteBundle();
                checkHopVersion();
            } else {
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        isDeleteBundle();
                        checkHopVersion();
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        // When permission is denied, the activity closes without setting loadedOk,
                        // so gotoNewActivity is never reached from here.
                        WelcomeActivity.this.finish();
                    }

                }, needPermissions);
            }
        } else {
            isDeleteBundle();
            checkHopVersion();
        }
    }

    /**
     * 检查热跟新
     */
    private void checkHopVersion() {
        // Fetches the remote bundle version info. A network error releases navigation at once
        // without updating.
        OkHttpUtils.get()
                .url(FileConstant.DOWN_LOAD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        WelcomeActivity.this.loadedOk =true;
                        if(    sleepOk  ) {
                            gotoNewActivity();
                        }
                    }
                    @Override
                    public void onResponse(final String s, int c) {
                        final CheckVersionModel checkVersionModel = new Gson().fromJson(s, CheckVersionModel.class);
                        final SharedPreferences mSharedPreferences = getSharedPreferences("version", MODE_PRIVATE);
                        // The fallback version is used when no bundle version has been stored.
                        final String curVersion = mSharedPreferences.getString("version", "1.7.11.0");
                        final String loadVersion = checkVersionModel.getPkgVersion();
                        final String forceUpdate = checkVersionModel.getForceUpdate();
                        //非强制更新时不等待补丁，直接进入
                        if (forceUpdate.equals("0")) {
                            WelcomeActivity.this.loadedOk =true;
                            if(    sleepOk  ) {
                                gotoNewActivity();
                            }
                        }

                        // A newer remote version starts a download even when navigation was
                        // already released above, so non-forced updates finish in the background.
                        if (CheckUpdateUtil.isHighThanLocat(curVersion, loadVersion)) {
                            WelcomeActivity.this.loadedZipInterface = new LoadedZipInterface() {
                                @Override
                                public void loadSuccess() {
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putString("version", checkVersionModel.getPkgVersion());
                                    editor.apply();
                                }
                                @Override
                                public void loadFail() {
                                }
                            };
                            downLoadBundle(checkVersionModel, forceUpdate);
                        } else {
                            //判断有文件
                            String path = FileConstant.JS_BUNDLE_LOCAL_PATH;
                            File file = new File(path);
                            // A stored version other than the default, with no bundle file
                            // present, is reset to the default so that a later check sees the
                            // remote version as newer.
                            if (!curVersion.equals("1.7.11.0") && !file.exists()) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("version", "1.7.11.0");
                                editor.apply();
                            }
                            WelcomeActivity.this.loadedOk =true;
                            if(    sleepOk  ) {
                                gotoNewActivity();
                            }
                        }
                    }
                });
    }

    /**
     * 加载bundle包
     */
    private void downLoadBundle(final CheckVersionModel checkVersionModel, final String forceUpdate) {
        // Takes the last path segment including its leading slash. For example, ".../pkg/v2.zip"
        // gives "/v2.zip", and handleZIP joins that directly onto JS_PATCH_LOCAL_PATH to find the
        // same file.
        final String pgkName = checkVersionModel.getPkgUrl().substring( checkVersionModel.getPkgUrl().lastIndexOf("/"),checkVersionModel.getPkgUrl().length());
        OkHttpUtils.get()
                .url(checkVersionModel.getPkgUrl())
                .build()
                .execute(new FileCallBack(FileConstant.JS_PATCH_LOCAL_PATH + File.separator, pgkName) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        WelcomeActivity.this.loadedOk =true;
                        if(    sleepOk  ) {
                            gotoNewActivity();
                        }
                    }
                    @Override
                    public void onResponse(File file, int i) {
                        // The new version is recorded once the zip has downloaded, before it is
                        // unzipped.
                        if (WelcomeActivity.this.loadedZipInterface != null) {
                            WelcomeActivity.this.loadedZipInterface.loadSuccess();
                        }
                        handleZIP(pgkName, forceUpdate);
                    }
                });
    }

    /**
     * Unzips the downloaded package on a new thread into the future patch folder, then deletes the
     * zip. A forced update releases navigation through mHandler on the main thread. An unzip
     * failure releases it straight from this thread.
     */
    public void handleZIP(final String fileName, final String forceUpdate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.UnZipFolder(FileConstant.JS_PATCH_LOCAL_PATH + fileName,
                            FileConstant.FUTURE_JS_PATCH_LOCAL_FOLDER);
                } catch (Exception e) {
                    e.printStackTrace();
                    WelcomeActivity.this.loadedOk =true;
                    if(    sleepOk  ) {
                        gotoNewActivity();
                    }
                }
                if (!forceUpdate.equals("0")) {
                    mHandler.sendEmptyMessage(0);
                }
                // The zip is deleted even when unzipping failed.
                FileUtils.deleteFile(FileConstant.JS_PATCH_LOCAL_PATH + fileName);
            }
        }).start();

    }

    /**
     * Created during activity construction on the main thread, so message 0 is handled there. It
     * sets loadedOk and navigates if the one-second delay has already passed.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    WelcomeActivity.this.loadedOk =true;
                    if(    sleepOk  ) {
                        gotoNewActivity();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Download-result callbacks for the bundle. Only loadSuccess has a body in the shown code.
     */
    interface LoadedZipInterface {
        void loadSuccess();
        void loadFail();
    }

    /**
     * 删除 JS 热补丁
     */
    private void isDeleteBundle() {
        // Runs before every version check. If the stored version equals the default or is not
        // higher than it, the unpacked patch folder is wiped and the stored version is reset to
        // the default. A higher stored version keeps its files.
        SharedPreferences mSharedPreferences = getSharedPreferences("version", MODE_PRIVATE);
        final String saveVersion = mSharedPreferences.getString("version", "1.7.11.0");
        if (saveVersion.equals("1.7.11.0") || !CheckUpdateUtil.isHighThanLocat("1.7.11.0", saveVersion)) {
            String path = FileConstant.FUTURE_JS_PATCH_LOCAL_FOLDER;
            File file = new File(path);
            if (file.exists()) {
                deleteAllFiles(file);
            }
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("version", "1.7.11.0");
            editor.apply();
        }
    }

    /**
     * 删除目录下的所有文件夹
     */
    private void deleteAllFiles(File root) {
        // Deletes everything below root, depth first, so each directory is empty before its own
        // delete. Calling it on a plain file does nothing because listFiles returns null. The root
        // directory itself is kept, and delete failures are ignored.
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) {
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
    /**
     * Parses both times as "yyyy-MM-dd HH:mm:ss" and returns the total whole hours between them,
     * truncated. From 08:30:00 one day to 10:15:00 the next gives 25. A parse failure returns 0,
     * and an end before the start gives a negative value.
     */
    public long dateDiff(String startTime, String endTime){
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Milliseconds per day, hour, minute and second.
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        long day,min,sec;
        long hour = 0;
        try {
            long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            day = diff / nd;
            // Total hours, not wrapped at 24. Only the log line applies % 24.
            hour = diff / nh;
            min = diff % nd % nh / nm;
            sec = diff % nd % nh % nm / ns;
            System.out.println("时间相差："+day+"天"+hour % 24+"小时"+min+"分钟"+sec+"秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            hour = 0;
        }
        return hour;
    }

    /**
     * Posts the first cached advert's id with clickNum=1 when ty is 1, or showNum=1 otherwise. The
     * server's reply and any error are ignored.
     */
    private void adsnumber(int ty) {
        String response = getSharedPreferences("count", MODE_PRIVATE).getString("response", "");
        Gson gson = new Gson();
        AdsBean adsBean = gson.fromJson(response,AdsBean.class);
        List<AdsBean.ListBean> list = adsBean.getList();
        final AdsBean.ListBean listBean = list.get(0);
        PostFormBuilder post = OkHttpUtils.post();
        post.addParams("advertId", ""+listBean.getId());
        if(ty==1){
            post.addParams("clickNum","1");
        }else {
            post.addParams("showNum","1");
        }
        post.url(Constants.INTERFACE_URL + "/api/advert/update")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
    /**
     *删除单个文件
     * @param   filePath$Name  要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    private boolean deleteSingleFile(String filePath$Name) {
        // Deletes only an existing regular file. It returns false for a missing path, a directory
        // or a failed delete.
        boolean isDeleteSuccess=false;
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                isDeleteSuccess=true;
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name
                        + "成功！");
            }
        }
        return isDeleteSuccess;
    }

    /**
     *删除目录（文件夹）以及目录下的文件
     * @param   filePath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    private boolean deleteDirectory(String filePath) {
        // Adds a trailing separator to the path, deletes the files and subdirectories depth first,
        // stops at the first failure, and then removes the now-empty directory. For example, "a/b"
        // becomes "a/b/" first.
        boolean isDirFileSuccess=false;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            // A missing path, or one that is not a directory, is reported as a failure without
            // deleting anything.
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        for (File file2 : files) {
            // 删除子文件
            if (file2.isFile()) {
                flag = deleteSingleFile(file2.getAbsolutePath());
                // 如果删除文件失败，则退出循环
                if (!flag) break;
            }
            // 删除子目录
            else if (file2.isDirectory()) {
                flag = deleteDirectory(file2.getAbsolutePath());
                // 如果删除子目录失败，则退出循环
                if (!flag) break;
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前空目录
        if (dirFile.delete()) {
            isDirFileSuccess=true;
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath
                    + "成功！");
        }
        return isDirFileSuccess;
    }

    /**
     * 删除文件或者文件夹
     * @param 	delFile 要删除的文件夹或者文件名
     * @return  删除成功返回true，否则返回false
     */
    private boolean delete(String delFile) {
        // Returns false for a missing path. Otherwise it passes a regular file to deleteSingleFile
        // and anything else to deleteDirectory.
        File file = new File(delFile);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(delFile);
            } else {
                return deleteDirectory(delFile);
            }
        }
    }
}
