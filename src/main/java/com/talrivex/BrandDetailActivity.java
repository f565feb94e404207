/*
 * Shows one brand's detail page: a scrolling page with a media header, brand facts and tags, a
 * section of detail images and videos, a question list and a paged comment thread, plus a
 * fullscreen viewer over the same media. onCreate builds the views, then fetches the brand info
 * and the first comment page. The brand response fills the facts, tags and questions, and builds
 * the imagevideo list that backs both pagers. Video playback state moves between the header pager
 * and the fullscreen pager through listMedia, listMediatwo and listisbean, all read by page
 * position. Actions that need a signed-in user pass a code to checkLogin, and loginSuccess replays
 * them under the same code.
 */
package com.talrivex;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.config.UdeskConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.communication.SendCommModuleEvent;
import com.talrivex.constants.Constants;
import com.talrivex.manager.SJBrandHistoryManager;
import com.talrivex.model.BrandListBean;
import com.talrivex.model.ConsultStatusBean;
import com.talrivex.model.ImageVideoBean;
import com.talrivex.model.ImbaaBean;
import com.talrivex.model.ImtadBean;
import com.talrivex.model.LeavingBean;
import com.talrivex.model.PictureBean;
import com.talrivex.model.ReaderimBean;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
import com.talrivex.model.news.SendCommentModel;
import com.talrivex.single.UserInfo;
import com.talrivex.useraction.UserAction;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.FlowViewGroup;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.NotclickUtils;
import com.talrivex.utils.PinBitmapUtils;
import com.talrivex.utils.ScreenShotListenManager;
import com.talrivex.utils.ScreenSizeUtils;
import com.talrivex.utils.ScreenUtil;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusUtil;
import com.talrivex.utils.StatusbarUtils;
import com.talrivex.utils.Udeskbud;
import com.talrivex.utils.reciver.NetWorkRiciver;
import com.talrivex.view.CallDialog;
import com.talrivex.view.ComDelDialog;
import com.talrivex.view.NewSizedFrameLayout;
import com.talrivex.view.media.MediaHolder;
import com.talrivex.view.media.MediaView;
import com.talrivex.view.media.NewMediaView;
import com.talrivex.view.photo.SjPhotoView;
import com.galritix.yihaoshangji.GlideApp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌详情页面
 */

public class BrandDetailActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener {
    private static final int ANSWER_TYPE = 2;
    private static final String IMAGE = "image";
    private static final int MAX_LIST = 4;
    private static final String VIDEO = "video";
    /**
     * Set from the brand response only inside the view-history branch of loadBrandInfo.
     * jumpToMapActivity passes it on, so it stays null whenever that branch does not run.
     */
    private String brandName;
    PictureBean pictureBean;
    /**
     * Header pager over imagevideo, fed by PhotoPagerAdapter. initViews sets its height to two
     * thirds of the screen width.
     */
    ViewPager viewPager;
    private NestedScrollView mScrollView;

    /**
     * Three section tabs in the toolbar. Each text and dot pair starts fully transparent in
     * initViews and gains opacity with the scroll offset. tabone, tabtwo and tabthree switch which
     * pair is highlighted.
     */
    private TextView instant_dot;
    private TextView histor_dot;
    private TextView ping_dot;

    private TextView instant_text;
    private TextView histor_text;
    private TextView ping_text;

    private RecyclerView rvComments;

    private ImageView iv_back;
    ImageView ivCollect;
    private ImageView map_shou;
    TextView tvSend;
    EditText mEditText;
    LinearLayout llRealEdit;
    ImageView redDot;
    private CommentAdapter commentAdapter;
    FrameLayout flJoin;
    private FrameLayout fl_toolbar;
    /**
     * Main page container. The brand response makes it visible, and closing the fullscreen viewer
     * with its back icon shows it again.
     */
    FrameLayout brand_content;
    LinearLayout bring_xiang;
    private LinearLayout bring_tuwen;

    /**
     * Holds the fullscreen viewer vp_photos. Its visibility works as the mode flag read by both
     * pager listeners and onBackPressed: INVISIBLE means the header pager is active, anything else
     * means the viewer is open.
     */
    FrameLayout brand_bottom;
    SjPhotoView pv_bg;
    private TextView tv_top_photo;
    private TextView tv_top_video;
    private TextView tv_pos;
    private ImageView iv_back_photo;
    private TextView tv_des;
    private TextView tv_title;

    private TextView tv_indicator;
    private ImageView map_share;

    /**
     * Video and image lists from the brand response. A null list hides the matching header
     * toggles. Videos are placed first in imagevideo, so appVideoList.size() is the index of the
     * first image page.
     */
    private List<PictureBean.BrandBean.AppVideoListBean> appVideoList;
    private List<PictureBean.BrandBean.AppImageListBean> appImageList;
    private FrameLayout flVideo;
    /**
     * Overlay player for videos in the detail section. showVideo fills and starts it, and a tap on
     * flVideo stops it and hides it.
     */
    private MediaView floatVideo;
    private Space topvideo_sp;
    ImageView bg_image;

    Map<Integer, Bitmap> photos = new HashMap<>();
    ViewPager vp_photos;
    private View bg_view;

    /**
     * Video views of the header pager, appended in instantiateItem as video pages are created and
     * later read by page position.
     */
    private List<NewMediaView> listMedia = new ArrayList<>();
    /**
     * Video views of the fullscreen pager, appended the same way by VideoPagerAdapter and read by
     * the same page positions.
     */
    private List<NewMediaView> listMediatwo = new ArrayList<>();
    /**
     * One playback record per header video page: whether to resume it and the position to seek to.
     * It is overwritten whenever a video page is left or the viewer opens or closes, and
     * settopvipager and setbottomvipager read it to decide what to restart.
     */
    private List<VideoisBean> listisbean = new ArrayList<>();

    LinearLayout llBottom;
    LinearLayout bottom_layout_yan;
    View vMeng;
    View vMengTop;
    /**
     * Id of the last regular comment received, sent as the commentId cursor when the next page is
     * requested. It is reset to empty when the first page comes back empty.
     */
    private String lastCommentId = "";
    /**
     * Set once a page returns fewer than 10 comments. It stops scroll-triggered loading until
     * showLoadMore clears it.
     */
    private boolean noMoreComment = false;
    /**
     * Whether the brand is in the user's collection. The scroll listener reads it to pick the
     * collect icon, and collectBrand reads it to decide between adding and removing.
     */
    private boolean isCollection;

    private LinearLayout detail_bottom_you;
    private LinearLayout detail_bottom_left1;
    private LinearLayout detail_bottom_left2;
    private RelativeLayout detail_bottom_right;
    RelativeLayout detail_bottom_yxin;
    private RelativeLayout detail_bottom_wo;

    RelativeLayout detail_bottom_yzhao;
    private LinearLayout bring_zhizhi;
    private LinearLayout brind_lift;
    private LinearLayout brind_right;
    private FlowViewGroup brand_list;
    private ImageView brand_yanx;
    private TextView brand_name;
    private TextView brand_slogan;
    private TextView brand_city;
    private TextView brand_number;
    private TextView brand_tags;
    private TextView brand_products;
    private TextView brand_coreHighlights;
    private TextView brand_foundingTime;
    private TextView brand_coverCity;
    private TextView brand_joinWay;
    private TextView brand_joining;
    private TextView brand_rem1;
    private TextView brand_rem2;
    private LinearLayout llBrandImgs;
    /**
     * Scroll offsets where the second and third tab sections begin. The scroll listener and the
     * tab clicks recompute them from the current view heights each time before using them.
     */
    private int xiangheight = 0;
    private List<ImageVideoBean> imagevideo = new ArrayList<>();
    private int tuwenheight = 0;
    private FrameLayout brand_shar_layout;
    private ImageView TipsImage;
    /**
     * Ten-second timer that reveals the discount tip. The scroll listener restarts it on each
     * scroll event inside the second section and cancels it elsewhere.
     */
    private CountDownTimer starttime;
    private ScreenShotListenManager manager;
    private FrameLayout branddetail_answer_content;
    private LinearLayout branddetail_question_content;
    private LinearLayout answerlist;
    private TextView quick_to_question;
    private TextView answer_more;
    private TextView to_question;
    private TextView to_answer;
    private TextView brand_touzhi;
    View h_v_v;
    private TextView brand_button;
    String brandId = "";
    /**
     * Comments of topic type 2 from the brand response, shown as the question list. handlerCommont
     * fills it and setAnswer then reads it.
     */
    private ArrayList<PictureBean.BrandBean.CommentListBean> answerList = new ArrayList<>();
    private boolean isLoadingMore = true;       // 只允许启动唯一一个异步操作
    /**
     * Target of a pending reply or like. A non-null value makes the send button post a reply
     * instead of a new comment, and clearReply resets it to null.
     */
    String commentId;
    /**
     * Reply target details. toUname feeds the editor hint, toUid is sent with a reply, and a
     * non-empty replyId makes the reply answer another reply.
     */
    String toUid, toUname, replyId;
    int position = -1;              // 当前适配器中的position（从0开始）
    private LinearLayout brind_wen;
    /**
     * Intent extra. When it is non-null, leaving through the back icon or the back key starts
     * MainActivity before this page closes.
     */
    String ads;
    private Space brind_sp;
    /**
     * A third of the screen width in pixels. Scrolling further than this pauses media through
     * mediaHolder; on a 1080-pixel-wide screen the limit is 360.
     */
    int witch;
    Activity mContext;
    /**
     * Scroll offset saved when the comment editor opens and scrolled back to when it closes.
     */
    int scaleY = 0;
    /**
     * True while the scroll offset is at least the toolbar height, which is when the dark icons
     * are shown. nocollectionBrand reads it to choose the dark or light uncollected icon.
     */
    private boolean istop = false;
    /**
     * True when the brand has a business or join license URL. It decides whether the license row
     * is shown.
     */
    private boolean isjyimage = false;
    /**
     * X position of the last ACTION_DOWN on a two-video cover. ACTION_UP compares it with half the
     * cover width.
     */
    private int touchX = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Stores the "isbrandopen" flag in preferences each time the page is created.
        SharedPreferencesUtils.putBoolean(this, "isbrandopen", true);
        mContext = this;
        StatusbarUtils.enableTranslucentStatusbar(mContext);
        // brandId may be null. The comment loaders return early for null or empty, but
        // pushToChatController parses it with Integer.valueOf, which throws for text that is not a
        // number.
        brandId = getIntent().getStringExtra("brandId");
        ads = getIntent().getStringExtra("ads");

        ScreenSizeUtils getinstance = ScreenSizeUtils.getInstance(mContext);
        witch = getinstance.getScreenWidth() / 3;

        // SDK_INT above LOLLIPOP_MR1 means API 23 or later, where dangerous permissions are
        // granted at run time. Storage write access is requested with request code 0 only when it
        // is not already granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//判断系统版本，在23以上才有运行时申请权限。
            //申请危险权限
            //创建Permission列表，在列表中添加需要的权限
            List<String> permissionList = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList != null && permissionList.size() != 0) {
                //申请权限
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 0);
            }
        }


        // The views must exist before the requests start, since the callbacks write into them. The
        // brand info and the first comment page load independently and can finish in either order.
        initViews();
        //网络请求
        loadBrandInfo();

        //加载评论
        loadCommentsList();
        SJBrandHistoryManager.getInstance().addBrandTrack(brandId);
    }

    //初始化
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        bring_zhizhi = findViewById(R.id.bring_zhizhi);
        bring_zhizhi.setOnClickListener(this);
        // Backdrop behind the fullscreen viewer. Its alpha follows photo drags and the open and
        // close animations.
        bg_view = findViewById(R.id.bg_view_ne);
        //截屏
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        Animation animation = AnimationUtils.loadAnimation(BrandDetailActivity.this, R.anim.my_bu_in);
                        brand_shar_layout.startAnimation(animation);
                        brand_shar_layout.setVisibility(View.VISIBLE);
                    }
                }
        );
        manager.startListen();
        //我要优惠提示
        starttime = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The tip is shown only while "istips" in the "count" preferences is false, and
                // the flag is set at once, so the tip appears at most once while the flag stays
                // set. The brochure buttons set the same flag and hide the tip.
                SharedPreferences getSP = getSharedPreferences("count", MODE_PRIVATE);
                boolean response = getSP.getBoolean("istips", false);
                if (!response) {
                    TipsImage.setVisibility(View.VISIBLE);
                    SharedPreferences sp = getSharedPreferences("count", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("istips", true);
                    edit.apply();
                }
            }
        };
        brand_button = findViewById(R.id.brand_button);
        brand_button.setOnClickListener(this);
        brand_shar_layout = (FrameLayout) findViewById(R.id.brand_shar_layout);
        // Returns true for every event so nothing under the prompt reacts. On ACTION_UP the exit
        // animation starts and the prompt is hidden 300 ms later, after the animation has had time
        // to run.
        brand_shar_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(BrandDetailActivity.this, R.anim.my_bu_out);
                    brand_shar_layout.startAnimation(animation);
                    brand_shar_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            brand_shar_layout.setVisibility(View.GONE);
                        }
                    }, 300);
                }
                return true;
            }
        });
        h_v_v = findViewById(R.id.h_v_v);
        TipsImage = findViewById(R.id.brand_ipp);
        brind_wen = findViewById(R.id.brind_wen);
        brind_sp = findViewById(R.id.brind_sp);
        branddetail_answer_content = findViewById(R.id.branddetail_answer_content);
        branddetail_question_content = findViewById(R.id.branddetail_question_content);
        pv_bg = (SjPhotoView) findViewById(R.id.pv_bg);
        bg_image = findViewById(R.id.bg_image);
        topvideo_sp = findViewById(R.id.topvideo_sp);

        pv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pv_bg.enable();
        // flToolbar and fl_toolbar both point to the same toolbar view. flToolbar gets the
        // status-bar padding, and fl_toolbar is used for clicks and for the scroll fade.
        flToolbar = (FrameLayout) findViewById(R.id.fl_toolbar);
        bring_tuwen = findViewById(R.id.bring_tuwen);
        bring_xiang = findViewById(R.id.bring_xiang);

        StatusUtil.setPaddingSmart(this, flToolbar);

        instant_text = findViewById(R.id.instant_text);
        instant_text.setOnClickListener(this);
        instant_dot = findViewById(R.id.instant_dot);
        histor_text = findViewById(R.id.histor_text);
        histor_text.setOnClickListener(this);
        histor_dot = findViewById(R.id.histor_dot);
        ping_text = findViewById(R.id.ping_text);
        ping_text.setOnClickListener(this);
        ping_dot = findViewById(R.id.ping_dot);

        // The tabs start invisible and are faded in by the scroll listener once the page moves.
        instant_text.setAlpha(0);
        instant_dot.setAlpha(0);
        histor_text.setAlpha(0);
        histor_dot.setAlpha(0);
        ping_text.setAlpha(0);
        ping_dot.setAlpha(0);

        flJoin = findViewById(R.id.fl_join);
        viewPager = (ViewPager) findViewById(R.id.vp_top);

        vp_photos = (ViewPager) findViewById(R.id.vp_photos);

        brand_content = findViewById(R.id.brand_content);
        brand_bottom = findViewById(R.id.brand_bottom);

        tv_top_photo = findViewById(R.id.tv_top_photo);
        tv_top_video = findViewById(R.id.tv_top_video);

        tv_top_photo.setOnClickListener(this);
        tv_top_video.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);

        iv_back_photo = findViewById(R.id.iv_back_photo);
        iv_back_photo.setOnClickListener(this);

        tv_pos = findViewById(R.id.tv_pos);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        map_shou = findViewById(R.id.map_shou);
        map_share = findViewById(R.id.brand_share);
        map_share.setOnClickListener(this);
        tv_indicator = findViewById(R.id.tv_indicator);

        ScreenSizeUtils getinstance = ScreenSizeUtils.getInstance(mContext);
        int widthsc = getinstance.getScreenWidth();

        // The division by 3 runs before the multiplication, so a 1080-pixel-wide screen gives 720
        // and a 1081-pixel-wide screen also gives 720. bg_image below gets the same height at full
        // width.
        ViewGroup.LayoutParams layoutParam = viewPager.getLayoutParams();
        layoutParam.height = (widthsc / 3 * 2);
        viewPager.setLayoutParams(layoutParam);

        ViewGroup.LayoutParams image = bg_image.getLayoutParams();
        image.height = (widthsc / 3 * 2);
        image.width = widthsc;
        bg_image.setLayoutParams(image);


        ivCollect = findViewById(R.id.map_shou);
        redDot = findViewById(R.id.hx_reddot);
        fl_toolbar = (FrameLayout) findViewById(R.id.fl_toolbar);
        fl_toolbar.setOnClickListener(this);
        flJoin.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        brand_yanx = findViewById(R.id.brand_yanx);
        brand_name = findViewById(R.id.brand_name);
        brand_slogan = findViewById(R.id.brand_slogan);
        brand_city = findViewById(R.id.brand_city);
        brand_number = findViewById(R.id.brand_number);
        brand_tags = findViewById(R.id.brand_tags);
        brand_products = findViewById(R.id.brand_products);
        brand_coreHighlights = findViewById(R.id.brand_coreHighlights);
        brand_foundingTime = findViewById(R.id.brand_foundingTime);
        brand_coverCity = findViewById(R.id.brand_coverCity);
        brand_joinWay = findViewById(R.id.brand_joinWay);
        brand_touzhi = findViewById(R.id.brand_touzhi);
        brand_joining = findViewById(R.id.brand_joining);
        brand_list = findViewById(R.id.brand_list);
        llBrandImgs = (LinearLayout) findViewById(R.id.brand_imgs);

        flVideo = findViewById(R.id.fl_video);
        floatVideo = findViewById(R.id.mv_fl_video);
        // Tapping anywhere on the overlay stops the overlay video and hides it.
        flVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideo();
            }
        });
        answerlist = findViewById(R.id.answerlist);
        quick_to_question = findViewById(R.id.quick_to_question);
        answer_more = findViewById(R.id.answer_more);
        to_question = findViewById(R.id.to_question);
        to_answer = findViewById(R.id.to_answer);
        quick_to_question.setOnClickListener(this);
        answer_more.setOnClickListener(this);
        to_question.setOnClickListener(this);
        to_answer.setOnClickListener(this);

        rvComments = (RecyclerView) findViewById(R.id.rv_to_comment);
        // Nested scrolling is turned off so the list scrolls with mScrollView, whose bottom edge
        // drives comment paging.
        rvComments.setNestedScrollingEnabled(false);
        LinearLayoutManager comllm = new LinearLayoutManager(mContext);
        rvComments.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(mContext);
        commentAdapter.setItemBtClickListener(this);
        rvComments.setAdapter(commentAdapter);

        detail_bottom_yxin = findViewById(R.id.detail_bottom_yxin);
        detail_bottom_yzhao = findViewById(R.id.detail_bottom_yzhao);
        detail_bottom_left1 = findViewById(R.id.detail_bottom_left1);
        brind_lift = findViewById(R.id.brind_lift);
        brind_right = findViewById(R.id.brind_right);
        detail_bottom_left2 = findViewById(R.id.detail_bottom_left2);
        detail_bottom_you = findViewById(R.id.detail_bottom_you);
        detail_bottom_right = findViewById(R.id.detail_bottom_right);
        detail_bottom_wo = findViewById(R.id.detail_bottom_wo);

        detail_bottom_yxin.setOnClickListener(this);
        detail_bottom_yzhao.setOnClickListener(this);
        detail_bottom_right.setOnClickListener(this);
        detail_bottom_left1.setOnClickListener(this);
        detail_bottom_left2.setOnClickListener(this);
        detail_bottom_you.setOnClickListener(this);
        detail_bottom_wo.setOnClickListener(this);

        mScrollView = (NestedScrollView) findViewById(R.id.brand_scr);
        // One listener handles media pausing, comment paging, the toolbar fade and icons, and the
        // active tab, all from the same scroll offset y.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // Past a third of the screen width the header is treated as scrolled away, and
                // mediaHolder pauses whatever it is playing.
                if (y > witch) {
                    mediaHolder.hostPause();
                }
                //滑动到底部时加载更多
                boolean isToBottom = mScrollView.getHeight() + y >= mScrollView.getChildAt(0).getHeight();
                if (isToBottom && !isLoadingMore && !noMoreComment) {    // 还有更多数据
                    loadMoreCommentsList();
                }
                // The offset is capped at the toolbar height and turned into an opacity. With a
                // 200-pixel toolbar and y = 100 the ratio is 0.5, alpha is 127.5, and the
                // background becomes argb(127, 255, 255, 255); from y = 200 on it is opaque white.
                int t = y;
                if (t >= 0) {
                    if (t > fl_toolbar.getHeight()) {
                        t = fl_toolbar.getHeight();
                    }

                    float persent = t * 1f / fl_toolbar.getHeight();
                    float alpha = 0xFF * persent;
                    int color = Color.argb((int) alpha, 0xFF, 0xFF, 0xFF);
                    fl_toolbar.setBackgroundColor(color);

                    instant_text.setAlpha(alpha);
                    instant_dot.setAlpha(alpha);
                    histor_text.setAlpha(alpha);
                    histor_dot.setAlpha(alpha);
                    ping_text.setAlpha(alpha);
                    ping_dot.setAlpha(alpha);

                    // Above the toolbar height the light icons and translucent status bar stay;
                    // from there on the dark icons are used and istop is set. The collected icon
                    // is the same in both states.
                    if (y < fl_toolbar.getHeight()) {
                        StatusbarUtils.enableTranslucentStatusbar(mContext);
                        iv_back.setImageResource(R.drawable.back_w_back);
                        map_share.setImageResource(R.drawable.icon_news_share);
                        if (isCollection) {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_true);
                        } else {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_false);
                        }
                        istop = false;
                    } else {
                        StatusbarUtils.enableTranslucentStatusbarblack(mContext);
                        iv_back.setImageResource(R.drawable.my_back);
                        map_share.setImageResource(R.drawable.icon_news_share_blk);
                        if (isCollection) {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_true);
                        } else {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_blk);
                        }
                        istop = true;
                    }
                    // With bring_xiang 1200 px tall, a 200 px toolbar and bring_tuwen 3000 px
                    // tall, section two starts at 1000 and section three at 4000. So y = 500
                    // selects tab one, y = 2500 tab two and y = 4500 tab three.
                    xiangheight = bring_xiang.getHeight() - fl_toolbar.getHeight();
                    tuwenheight = bring_tuwen.getHeight() + xiangheight;
                    if (y < xiangheight) {
                        starttime.cancel();
                        tabone();
                    } else if (tuwenheight > y && y > xiangheight) {
                        tabtwo();
                        starttime.cancel();
                        starttime.start();

                    } else if (tuwenheight < y) {
                        starttime.cancel();
                        tabthree();
                    }
                }
            }
        });

        llRealEdit = (LinearLayout) findViewById(R.id.ll_real_edit);
        mEditText = (EditText) findViewById(R.id.et_comm_content_send);
        InputMaxLengthUtil.setMaxLength(mEditText);
        tvSend = (TextView) findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);
        vMeng = findViewById(R.id.v_meng_bottom);
        // Tapping the dimmed area outside the editor closes it and clears the reply target.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEditView();
            }
        });
        vMengTop = findViewById(R.id.v_meng_top);
        // The top dimming view is sized to the status bar height so the dimming also covers the
        // status bar area.
        int statusBarHeight = StatusUtil.getStatusBarHeight(mContext);
        ViewGroup.LayoutParams layoutParams = vMengTop.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = statusBarHeight;
        vMengTop.setLayoutParams(layoutParams);

        llBottom = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_layout_yan = (LinearLayout) findViewById(R.id.bottom_layout_yan);
        // Header pager listener. It tracks swipe direction so that, when a page is selected, the
        // state of the video page just left can be saved before the new page plays.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                // positionOffsetPixels grows while dragging toward the next page, so isLeft true
                // means the swipe went forward and the page left behind is i - 1. A zero offset
                // does not change the direction.
                if (positionOffset != 0) {
                    if (lastValue >= positionOffsetPixels) {
                        isLeft = false;
                    } else if (lastValue < positionOffsetPixels) {
                        isLeft = true;
                    }
                }
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int i) {
                // The counter shows position and total, for example "3/5" on the third of five
                // pages.
                tv_indicator.setText((i + 1) + "/" + imagevideo.size());
                ImageVideoBean imageVideoBean = imagevideo.get(i);
                // The rest runs only while the fullscreen viewer is hidden, since the viewer keeps
                // its own bookkeeping.
                if (brand_bottom.getVisibility() == View.INVISIBLE) {
                    int nexttype;
                    int number;
                    // A video page (type 0) gets the same toggle styling as tapping the video
                    // toggle; an image page gets the photo styling.
                    if (imageVideoBean.getType() == 0) {
                        tv_top_photo.setBackground(getDrawable(R.drawable.photo_ba));
                        tv_top_video.setBackground(getDrawable(R.drawable.video_ba));
                        tv_top_video.setTextColor(getResources().getColor(R.color.white));
                        tv_top_photo.setTextColor(getResources().getColor(R.color.base_text_second_color));
                    } else {
                        tv_top_photo.setBackground(getDrawable(R.drawable.video_ba));
                        tv_top_video.setBackground(getDrawable(R.drawable.photo_ba));
                        tv_top_photo.setTextColor(getResources().getColor(R.color.white));
                        tv_top_video.setTextColor(getResources().getColor(R.color.base_text_second_color));
                    }
                    // Forward swipe: the record of page i - 1 is saved. At i = 0 the page itself
                    // is used, because there is no page before it.
                    if (isLeft) {
                        if ((i - 1) == -1) {
                            nexttype = imagevideo.get(0).getType();
                            number = 0;
                        } else {
                            nexttype = imagevideo.get(i - 1).getType();
                            number = i - 1;
                        }
                        if (nexttype == 0) {
                            NewMediaView mNewMediaView = listMedia.get(number);
                            float state = mNewMediaView.getMediaState();
                            int numbers = mNewMediaView.sjntTextureView.getMediaPostion();
                            // A media state of 2 or 3 is saved as "resume" with the current
                            // playback position; any other state is saved as "do not resume" with
                            // the same position.
                            if (state == 3 || state == 2) {
                                VideoisBean videoisBean = new VideoisBean(true, numbers);
                                listisbean.set(number, videoisBean);
                            } else {
                                VideoisBean videoisBean = new VideoisBean(false, numbers);
                                listisbean.set(number, videoisBean);
                            }
                        }
                    } else {
                        // Backward swipe: page i + 1 was left. When i is the last video index,
                        // settopvipager(i) runs at once and nothing is recorded. With no video
                        // list nothing is recorded at all.
                        if (appVideoList != null) {
                            if (appVideoList.size() != i + 1) {
                                nexttype = imagevideo.get(i + 1).getType();
                                number = i + 1;
                                if (nexttype == 0) {
                                    NewMediaView mNewMediaView = listMedia.get(number);
                                    float state = mNewMediaView.getMediaState();
                                    int numbers = mNewMediaView.sjntTextureView.getMediaPostion();
                                    if (state == 3 || state == 2) {
                                        VideoisBean videoisBean = new VideoisBean(true, numbers);
                                        listisbean.set(number, videoisBean);
                                    } else {
                                        VideoisBean videoisBean = new VideoisBean(false, numbers);
                                        listisbean.set(number, videoisBean);
                                    }
                                }
                            } else {
                                settopvipager(i);
                                return;
                            }
                        }
                    }

                    // Landing on a video restarts it if its record says so; landing on an image
                    // pauses whatever mediaHolder is playing.
                    if (imageVideoBean.getType() == 0) {
                        settopvipager(i);
                    } else {
                        mediaHolder.hostPause();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp_photos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                if (positionOffset != 0) {
                    if (lastValuetwo >= positionOffsetPixels) {
                        isLefttwo = false;
                    } else if (lastValuetwo < positionOffsetPixels) {
                        isLefttwo = true;
                    }
                }
                lastValuetwo = positionOffsetPixels;
            }

            // Fullscreen pager counterpart of the header listener. The counter and captions always
            // update, while the state bookkeeping below runs only while brand_bottom is VISIBLE
            // and reads listMediatwo instead of listMedia. Records still go into the shared
            // listisbean.
            @Override
            public void onPageSelected(int i) {
                tv_pos.setText((i + 1) + "/" + imagevideo.size());
                tv_des.setText(imagevideo.get(i).getRmark());
                tv_title.setText(imagevideo.get(i).getTitle());

                // Same direction rules as the header pager: a forward swipe saves page i - 1, or
                // page 0 at the start; a backward swipe saves page i + 1, or resumes at once when
                // i is the last video.
                if (brand_bottom.getVisibility() == View.VISIBLE) {
                    ImageVideoBean imageVideoBean = imagevideo.get(i);
                    int nexttype;
                    int number;
                    if (isLefttwo) {
                        if ((i - 1) == -1) {
                            nexttype = imagevideo.get(0).getType();
                            number = 0;
                        } else {
                            nexttype = imagevideo.get(i - 1).getType();
                            number = i - 1;
                        }
                        if (nexttype == 0) {
                            NewMediaView mNewMediaView = listMediatwo.get(number);
                            float state = mNewMediaView.getMediaState();
                            int numbers = mNewMediaView.sjntTextureView.getMediaPostion();
                            if (state == 3 || state == 2) {
                                VideoisBean videoisBean = new VideoisBean(true, numbers);
                                listisbean.set(number, videoisBean);
                            } else {
                                VideoisBean videoisBean = new VideoisBean(false, numbers);
                                listisbean.set(number, videoisBean);
                            }
                        }
                    } else {
                        if (appVideoList != null) {
                            if (appVideoList.size() != i + 1) {
                                nexttype = imagevideo.get(i + 1).getType();
                                number = i + 1;

                                if (nexttype == 0) {
                                    NewMediaView mNewMediaView = listMediatwo.get(number);
                                    float state = mNewMediaView.getMediaState();
                                    int numbers = mNewMediaView.sjntTextureView.getMediaPostion();
                                    if (state == 3 || state == 2) {
                                        VideoisBean videoisBean = new VideoisBean(true, numbers);
                                        listisbean.set(number, videoisBean);
                                    } else {
                                        VideoisBean videoisBean = new VideoisBean(false, numbers);
                                        listisbean.set(number, videoisBean);
                                    }
                                }
                            } else {
                                setbottomvipager(i);
                                return;
                            }
                        }
                    }
                    if (imageVideoBean.getType() == 0) {
                        setbottomvipager(i);
                    } else {
                        mediaHolder.hostPause();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        // Each sign-in-guarded case passes checkLogin the code of its case in loginSuccess, so a
        // user who signs in first still gets the action they tapped.
        switch (v.getId()) {
            //提问
            case R.id.to_question:
            // Both question buttons record the module and click type and then open the question
            // composer.
            case R.id.quick_to_question:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("提问");
                question();
                break;
            //更多提问
            case R.id.answer_more:
                // Opens the full question list for this brand.
                Intent i = new Intent(mContext, DetailCommontAnswerActivity.class);
                i.putExtra("brandId", brandId);
                startActivity(i);
                break;
            //评论
            case R.id.to_answer:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("评论");
                // Code 10 pairs with case 10 in loginSuccess, which opens the editor after
                // sign-in.
                if (checkLogin(10)) {
                    showEditView();
                }
                break;
            case R.id.iv_back:
                // Opened with an "ads" extra, the page starts MainActivity before closing.
                if (ads != null) {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }
                finish();
                break;
            //基本信息
            case R.id.instant_text:
                tabone();
                // Tab one scrolls back to the top.
                mScrollView.scrollTo(0, 0);
                break;
            //资质与商机
            case R.id.histor_text:
                tabtwo();
                // Tab two scrolls to where bring_xiang ends below the toolbar; with a 1200 px
                // section and a 200 px toolbar that is y = 1000.
                xiangheight = bring_xiang.getHeight() - fl_toolbar.getHeight();
                tuwenheight = bring_tuwen.getHeight() + xiangheight;
                mScrollView.scrollTo(0, xiangheight);
                break;
            //留言板
            case R.id.ping_text:
                tabthree();
                xiangheight = bring_xiang.getHeight() - fl_toolbar.getHeight();
                // Tab three also adds h_v_v and, when shown, the license row. With 1200 px, a 200
                // px toolbar, 3000 px, a 20 px h_v_v and a visible 150 px license row, the target
                // is 4020 + 150 = 4170.
                tuwenheight = bring_tuwen.getHeight() + xiangheight + h_v_v.getHeight();
                int juli;
                if (bring_zhizhi.getVisibility() == View.VISIBLE) {
                    juli = tuwenheight + bring_zhizhi.getHeight();
                } else {
                    juli = tuwenheight;
                }
                mScrollView.scrollTo(0, juli);
                break;
            //收藏
            case R.id.map_shou:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("收藏");
                // Code 7 replays collectBrand after sign-in.
                if (checkLogin(7)) {
                    collectBrand();
                }
                break;
            //分享
            case R.id.brand_share:
               showSharwindo();
                break;
            case R.id.brand_button:
                // The share button inside the screenshot prompt hides the prompt with the same 300
                // ms exit as a tap on it, then opens the share sheet.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.my_bu_out);
                brand_shar_layout.startAnimation(animation);
                brand_shar_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brand_shar_layout.setVisibility(View.GONE);
                    }
                }, 300);
                showSharwindo();
                break;
            //发送评论
            case R.id.tv_comm_send:
                // A pending reply target turns the send into a reply; otherwise a new top-level
                // comment is posted.
                if (commentId != null) {
                    replyComment();
                } else {
                    sendComment();
                }
                break;
            //电话咨询
            case R.id.detail_bottom_left1:
                // The phone button opens the dialer without any login check.
                Showdialog();
                break;
            //在线客服
            case R.id.detail_bottom_left2:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("客服");
                // Code 5 opens the chat after sign-in.
                if(checkLogin(5)){
                    pushToChatController();
                }
                break;
            case R.id.detail_bottom_you:
            case R.id.detail_bottom_wo:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("留言");
                // Both message buttons share one double-tap guard keyed on detail_bottom_wo, so a
                // quick tap on either after the other is ignored.
                if (!NotclickUtils.isFastDoubleClick(R.id.detail_bottom_wo)) {
                    if(checkLogin(9)){
                        consultStatus(1);
                    }
                }
                break;
            case R.id.detail_bottom_right:
            case R.id.detail_bottom_yzhao:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("招商手册按钮");
                // Tapping a brochure button marks the tip as seen and hides it, so the timer will
                // not show it later.
                SharedPreferences sp = getSharedPreferences("count", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("istips", true);
                edit.apply();
                TipsImage.setVisibility(View.GONE);
                if (checkLogin(4)) {
                    jumpToPdfActivity();
                }
                break;
            case R.id.detail_bottom_yxin:
                // Join consultation goes through the same status check as the message buttons,
                // with dialog type 2.
                if(checkLogin(11)){
                    consultStatus(2);
                }
                break;
            case R.id.bring_zhizhi:
                // Opens the license screen with an extra only for each URL that is non-empty;
                // pictureBean has to be loaded before this row can be tapped.
                String buinessUrl = pictureBean.getBrand().getBusinessLicense();
                String joinUrl = pictureBean.getBrand().getJoinLicense();
                Intent intent = new Intent(this, BrandQualificationActivity.class);
                if (buinessUrl != null && !buinessUrl.equals("")) {
                    intent.putExtra("businessLicense", buinessUrl);
                }
                if (joinUrl != null && !joinUrl.equals("")) {
                    intent.putExtra("joinLicense", joinUrl);
                }
                startActivity(intent);
                break;
            case R.id.iv_back_photo:
                // Closing the viewer saves the fullscreen video's state, then lets settopvipager
                // stop everything and resume that video in the header at the same position. An
                // image page just moves the header pager.
                brand_content.setVisibility(View.VISIBLE);
                setbottomtou();
                int currentItem = vp_photos.getCurrentItem();
                if (imagevideo.get(currentItem).getType() == 0) {
                    NewMediaView newMediaView = listMediatwo.get(currentItem);
                    float state = newMediaView.getMediaState();
                    int number = newMediaView.sjntTextureView.getMediaPostion();
                    if (state == 3 || state == 2) {
                        VideoisBean videoisBean = new VideoisBean(true, number);
                        listisbean.set(currentItem, videoisBean);
                    } else {
                        VideoisBean videoisBean = new VideoisBean(false, number);
                        listisbean.set(currentItem, videoisBean);
                    }
                    settopvipager(currentItem);
                } else {
                    viewPager.setCurrentItem(currentItem);
                }
                break;
            case R.id.tv_top_photo:
                // Jumps to the first image, which sits after all videos; with 3 videos the pager
                // goes to index 3. Both lists must be non-null and at least one image must exist.
                if (appVideoList != null && appImageList != null) {
                    if (appImageList.size() != 0) {
                        viewPager.setCurrentItem(appVideoList.size());
                        tv_top_photo.setBackground(getDrawable(R.drawable.video_ba));
                        tv_top_video.setBackground(getDrawable(R.drawable.photo_ba));
                        tv_top_photo.setTextColor(getResources().getColor(R.color.white));
                        tv_top_video.setTextColor(getResources().getColor(R.color.bar_grey));
                    }
                }
                break;
            case R.id.tv_top_video:
                if (appVideoList != null) {
                    if (appVideoList.size() != 0) {
                        // Jumps to the first page, which holds the first video when any video
                        // exists.
                        viewPager.setCurrentItem(0);
                        tv_top_photo.setBackground(getDrawable(R.drawable.photo_ba));
                        tv_top_video.setBackground(getDrawable(R.drawable.video_ba));
                        tv_top_video.setTextColor(getResources().getColor(R.color.white));
                        tv_top_photo.setTextColor(getResources().getColor(R.color.bar_grey));
                    }
                }
                break;
            case R.id.fl_join:
                UserInfo.setModuleName("品牌详情");
                UserInfo.setClickType("加盟区域客服");
                // Code 6 opens the map after sign-in.
                if(checkLogin(6)){
                    jumpToMapActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends analytics event "53" with the brand id and name. Only the view-history branch of
     * loadBrandInfo calls it, for a brand newly added to the day's list.
     */
    private void saveum(String id, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("brandId", id);
        map.put("brandName", name);
        MobclickAgent.onEvent(mContext, "53", map);
    }

    /**
     * Fetches the brand with resource "3". Everything on the page below the header is built in
     * onResponse; on error only the loading dialog closes and nothing is filled.
     */
    private void loadBrandInfo() {
        SjOkhttpUtils.showLoading(mContext);
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when a token exists, so signed-out users still get the
        // brand.
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/brand/info")
                .addParams("id", brandId)
                .addParams("resource", "3")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String s, int i) {
                // The content is made visible before the response is checked, so a non-zero code
                // leaves the page visible but unfilled.
                brand_content.setVisibility(View.VISIBLE);

                SjOkhttpUtils.cancleLoading();
                Gson gson = new Gson();
                // pictureBean is only assigned here. The qualification click and the chat entry
                // read it without a null check, so they assume this load has succeeded.
                pictureBean = gson.fromJson(s, PictureBean.class);
                if (pictureBean != null) {
                    // Only code 0 fills the page.
                    if (pictureBean.getCode() == 0) {
                        // Only when Constants.INTERFACE_URL contains the host checked here does
                        // the page keep a per-day list of viewed brand names and ids in
                        // preferences ("namelist", "idlist", "brandtime") and report each newly
                        // added brand through saveum.
                        if (Constants.INTERFACE_URL.contains("api.brandapp.example")) {
                            brandName = pictureBean.getBrand().getBrandName();
                            int bid = pictureBean.getBrand().getId();
                            String stringDateShort = DateUtils.getStringDateShort();
                            List<String> brandlist = SharedPreferencesUtils.getList(BrandDetailActivity.this, "namelist");
                            List<String> idlist = SharedPreferencesUtils.getList(BrandDetailActivity.this, "idlist");
                            // No stored list yet: a list holding only this brand and today's date
                            // is started.
                            if (brandlist == null) {
                                List<String> lis = new ArrayList<>();
                                lis.add(brandName);
                                List<String> listwo = new ArrayList<>();
                                listwo.add(bid + "");
                                SharedPreferencesUtils.putList(BrandDetailActivity.this, "namelist", lis);
                                SharedPreferencesUtils.putList(BrandDetailActivity.this, "idlist", listwo);
                                SharedPreferencesUtils.putString(BrandDetailActivity.this, "brandtime", stringDateShort);
                                saveum(bid + "", brandName);
                            } else {
                                String brandtime = SharedPreferencesUtils.getString(BrandDetailActivity.this, "brandtime");
                                String twoDay = DateUtils.getTwoDay(brandtime, stringDateShort);
                                // A result of "0" from DateUtils.getTwoDay between the stored date
                                // and today keeps the current list and appends this brand if its
                                // name is not already there; any other result starts a new list
                                // with only this brand. Only the name list decides duplicates, and
                                // the id list is appended alongside it.
                                if (twoDay.equals("0")) {
                                    boolean isname = false;
                                    for (int j = 0; j < brandlist.size(); j++) {
                                        if (brandlist.get(j).equals(brandName)) {
                                            isname = true;
                                        }
                                    }
                                    if (isname == false) {
                                        brandlist.add(brandName);
                                        idlist.add(bid + "");
                                        SharedPreferencesUtils.putList(BrandDetailActivity.this, "namelist", brandlist);
                                        SharedPreferencesUtils.putList(BrandDetailActivity.this, "idlist", idlist);
                                        saveum(bid + "", brandName);
                                    }
                                } else {
                                    List<String> lis = new ArrayList<>();
                                    lis.add(brandName);
                                    List<String> listwo = new ArrayList<>();
                                    listwo.add(bid + "");
                                    SharedPreferencesUtils.putList(BrandDetailActivity.this, "namelist", lis);
                                    SharedPreferencesUtils.putList(BrandDetailActivity.this, "idlist", listwo);
                                    SharedPreferencesUtils.putString(BrandDetailActivity.this, "brandtime", stringDateShort);
                                    saveum(bid + "", brandName);
                                }
                            }
                        }
                        // The collect icon starts in the light style, matching a page scrolled to
                        // the top.
                        isCollection = pictureBean.getBrand().isCollection();
                        if (isCollection) {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_true);
                        } else {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_false);
                        }

                        String buinessUrl = pictureBean.getBrand().getBusinessLicense();
                        String joinUrl = pictureBean.getBrand().getJoinLicense();
                        // Either license URL being non-empty shows the license row; both missing
                        // hides it.
                        if (buinessUrl != null && !buinessUrl.equals("")) {
                            isjyimage = true;
                        }
                        if (isjyimage == false) {
                            if (joinUrl != null && !joinUrl.equals("")) {
                                isjyimage = true;
                            }
                        }
                        if (isjyimage) {
                            bring_zhizhi.setVisibility(View.VISIBLE);
                        } else {
                            bring_zhizhi.setVisibility(View.GONE);
                        }

                        //设置品牌基本信息
                        setproject();
                        //处理评论
                        handlerCommont();
                        // setAnswer reads answerList, which handlerCommont has just filled, so the
                        // two must run in this order.
                        setAnswer();

                        // imagevideo is built with every video first (type 0), then every image
                        // (type 1). With 2 videos and 3 images, indices 0 and 1 are videos, 2 to 4
                        // are images, and the counter starts at "1/5".
                        appVideoList = pictureBean.getBrand().getAppVideoList();
                        if (appVideoList != null) {
                            for (int k = 0; k < appVideoList.size(); k++) {
                                PictureBean.BrandBean.AppVideoListBean appVideoListBean = appVideoList.get(k);
                                imagevideo.add(new ImageVideoBean(0, appVideoListBean.getImgUrl(), appVideoListBean.getVideoUrl(), appVideoListBean.getTitle(), appVideoListBean.getRmark()));
                            }
                        } else {
                            // With no video list, both toggles and their spacer are hidden, since
                            // switching needs videos.
                            tv_top_photo.setVisibility(View.GONE);
                            tv_top_video.setVisibility(View.GONE);
                            topvideo_sp.setVisibility(View.GONE);
                        }
                        appImageList = pictureBean.getBrand().getAppImageList();
                        if (appImageList != null) {
                            for (int k = 0; k < appImageList.size(); k++) {
                                PictureBean.BrandBean.AppImageListBean appVideoListBean = appImageList.get(k);
                                imagevideo.add(new ImageVideoBean(1, appVideoListBean.getImgUrl(), "", appVideoListBean.getTitle(), appVideoListBean.getRmark()));
                            }
                        } else {
                            // With no image list, only the photo toggle and the spacer are hidden.
                            topvideo_sp.setVisibility(View.GONE);
                            tv_top_photo.setVisibility(View.GONE);
                        }
                        // An empty media list hides the header pager; the counter then reads
                        // "1/0".
                        if (imagevideo.size() == 0) {
                            viewPager.setVisibility(View.GONE);
                        }
                        tv_indicator.setText("1/" + imagevideo.size());
                        // The offscreen limit is one more than the page count, so every page stays
                        // instantiated. instantiateItem appends to listMedia, listMediatwo and
                        // listisbean, and a page created again would append again and shift those
                        // position-based lists.
                        viewPager.setOffscreenPageLimit(imagevideo.size() + 1);
                        vp_photos.setOffscreenPageLimit(imagevideo.size() + 1);
                        // The adapters are set only after imagevideo is filled, because getCount
                        // reads its size.
                        viewPager.setAdapter(getPhotoAdapter());
                        vp_photos.setAdapter(getvideoAdapter());
                        //加载图文详情

                        setImagesAndVideo();
                    }
                }
            }
        });
        // Called as soon as the brand request is queued, not from its callback, so the
        // unread-badge check runs alongside the brand load.
        isconttext();
    }

    //处理招商企业及中间文字按钮
    private void setproject() {
        // isStrictly 0 hides the question and answer blocks and the brand_yanx badge and swaps
        // llBottom for the alternative bar bottom_layout_yan; any other value shows them and the
        // full bar.
        int isStrictly = pictureBean.getBrand().getIsStrictly();
        if (isStrictly == 0) {//不是招商企业
            brind_wen.setVisibility(View.GONE);
            brind_sp.setVisibility(View.GONE);
            branddetail_question_content.setVisibility(View.GONE);//提问模块
            branddetail_answer_content.setVisibility(View.GONE);//回答模块

            llBottom.setVisibility(View.GONE);//底部大按钮
            bottom_layout_yan.setVisibility(View.VISIBLE);//底部大按钮

            brand_yanx.setVisibility(View.GONE);//隐藏招商企业专属
        } else {//是招商
            branddetail_question_content.setVisibility(View.VISIBLE);//提问模块
            branddetail_answer_content.setVisibility(View.VISIBLE);//回答模块
            brand_yanx.setVisibility(View.VISIBLE);//显示招商企业专属
            bottom_layout_yan.setVisibility(View.GONE);//底部大按钮
            llBottom.setVisibility(View.VISIBLE);
        }

        PictureBean.BrandBean bandbean = pictureBean.getBrand();
        String pdfUrl = pictureBean.getBrand().getPlanBook();
        // Without a planBook URL both brochure buttons are removed, the message button
        // detail_bottom_wo takes their place, and the two bottom halves get equal width (width 0,
        // weight 1).
        if (pdfUrl == null || pdfUrl.equals("")) {
            detail_bottom_right.setVisibility(View.GONE);
            detail_bottom_you.setVisibility(View.GONE);
            detail_bottom_wo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            brind_lift.setLayoutParams(lp);
            brind_right.setLayoutParams(lp);
            detail_bottom_yzhao.setVisibility(View.GONE);
        }
        // Special tags come first in the flow layout, styled by textaddView.
        List<PictureBean.BrandBean.SpecialTagsListBean> specialTagsList = bandbean.getSpecialTagsList();
        if (specialTagsList != null && specialTagsList.size() > 0) {
            for (int p = 0; p < specialTagsList.size(); p++) {
                String tagsName = specialTagsList.get(p).getTagsName();
                TextView textView = textaddView(tagsName);
                brand_list.addView(textView);
            }
        }

        brand_name.setText(bandbean.getBrandName());
        brand_slogan.setText(bandbean.getSlogan());
        String cityName = bandbean.getCityName();
        // Every "市" is removed from the city name, so "上海市" shows as "上海". cityName must be
        // non-null here, since contains is called on it directly.
        if (cityName.contains("市")) {
            String replace = cityName.replace("市", "");
            brand_city.setText(replace);
        } else {
            brand_city.setText(cityName);
        }

        // Counts get unit suffixes: 120 stores show as "120家", and the founding year and city
        // count below get "年" and "座".
        brand_number.setText(bandbean.getNumberOfStores() + "家");

        String budget = bandbean.getBudget();
        // The budget shows as "<budget>万起" only when present; otherwise the view keeps its layout
        // text.
        if (budget != null) {
            brand_touzhi.setText(budget + "万起");
        }

        brand_tags.setText(bandbean.getTags());

        brand_products.setText(bandbean.getProducts());
        brand_coreHighlights.setText(bandbean.getCoreHighlights());
        brand_foundingTime.setText(bandbean.getFoundingTime() + "年");
        brand_coverCity.setText(bandbean.getCoverCity() + "座");
        brand_joinWay.setText(bandbean.getJoinWay());
        String discount = bandbean.getDiscount();
        List<PictureBean.BrandBean.PlatformTagsListBean> platformTagsList = bandbean.getPlatformTagsList();
        List<PictureBean.BrandBean.BrandTagsListBean> brandTagsList = bandbean.getBrandTagsList();


        // A discount of "0" is set to null so it counts as absent in the hiding rule below. Any
        // other value adds a subsidy tag.
        if (discount != null) {
            if (!discount.equals("0")) {
                LinearLayout tv = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayoutzero, brand_list, false);
                TextView viewById = (TextView) tv.findViewById(R.id.bas_e);
                // The discount must be an integer string, since Integer.parseInt throws on
                // anything else. Amounts without 万 get "元": "800" shows as "平台补贴800元" and "15000"
                // as "平台补贴1.5万".
                int coucherr = Integer.parseInt(discount);
                String s = formatFee(coucherr);
                if (!s.contains("万")) {
                    s = s + "元";
                }
                viewById.setText("平台补贴" + s);
                brand_list.addView(tv);
            } else {
                discount = null;
            }
        }

        // Platform and brand tags use the type 3 style from addView.
        if (platformTagsList != null) {
            for (int p = 0; p < platformTagsList.size(); p++) {
                String tagsName = platformTagsList.get(p).getTagsName();
                TextView textView = addView(tagsName, 3);
                brand_list.addView(textView);
            }
        }
        if (brandTagsList != null) {
            for (int p = 0; p < brandTagsList.size(); p++) {
                String tagsName = brandTagsList.get(p).getTagsName();
                TextView textView = addView(tagsName, 3);
                brand_list.addView(textView);
            }
        }
        // The tag row is hidden only when there is no positive discount, both tag lists are null
        // and isStrictly is 0. Special tags are not part of this check.
        if (discount == null && platformTagsList == null && brandTagsList == null && isStrictly == 0) {//没有标签时隐藏
            brand_list.setVisibility(View.GONE);
        }

        int isMap = bandbean.getIsMap();
        // isMap 1 shows the join-area button that opens the map; any other value hides it.
        if (isMap == 1) {
            flJoin.setVisibility(View.VISIBLE);
        } else {
            flJoin.setVisibility(View.GONE);
        }
        // The joining fee goes through formatjoiningFee, which gives the number without a unit.
        int joiningFee = bandbean.getJoiningFee();
        String s = formatjoiningFee(joiningFee);
        brand_joining.setText(s);
    }

    //解析图文详情，循环添加图片和视频
    @SuppressLint("ClickableViewAccessibility")
    private void setImagesAndVideo() {
        // businessDetailsApp is a JSON string holding an array of blocks; Gson turns it into a
        // list of image and video blocks that are appended to llBrandImgs in order.
        Gson gs = new Gson();
        List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean> app = gs.fromJson(
                pictureBean.getBrand().getBusinessDetailsApp(),
                new TypeToken<List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean>>() {
                }.getType());

        // A null or empty list adds nothing, and null entries are skipped.
        if (app != null && app.size() > 0) {

            for (int i = 0; i < app.size(); i++) {
                final BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean bean = app.get(i);
                if (bean != null) {
                    // Image blocks need a non-zero height and are scaled to the full screen width
                    // while keeping the block's w to h ratio.
                    if ("image".equals(bean.getType()) && bean.getH() != 0) {
                        ImageView imageView = new ImageView(mContext);
                        llBrandImgs.addView(imageView);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth(mContext);

                        // With w 750 and h 1000 on a 1080-pixel-wide screen, the ratio is 1.44 and
                        // the height 1440.
                        float value = (float) ScreenUtil.getScreenWidth(mContext) / bean.getW();
                        layoutParams.height = (int) (bean.getH() * value);
                        tuwenheight = tuwenheight + ((int) (bean.getH() * value));
                        imageView.setLayoutParams(layoutParams);

                        // The placeholder is the brand_place_holder bitmap tiled by
                        // PinBitmapUtils.createRepeater to the final size, so the slot takes its
                        // full height before the image arrives. The memory cache is skipped for
                        // these loads.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brand_place_holder, null);
                        bitmap = PinBitmapUtils.createRepeater(layoutParams.width, layoutParams.height, bitmap);

                        RequestOptions options = new RequestOptions();
                        options = options.placeholder(new BitmapDrawable(null, bitmap))
                                .skipMemoryCache(true);

                        Glide.with(this)
                                .load(bean.getUrl())
                                .apply(options)
                                .into(imageView);

                        // Blocks with planbook 1 open the brochure, behind the same login code 4
                        // as the bottom brochure buttons.
                        if (bean.getPlanbook() != null && bean.getPlanbook() == 1) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserInfo.setModuleName("品牌详情");
                                    UserInfo.setClickType("招商手册图片");
                                    if (checkLogin(4)) {
                                        jumpToPdfActivity();
                                    }
                                }
                            });
                        }
                    } else if ("video".equals(bean.getType())) {
                        // Each video block gets its own FrameLayout in the column, even when
                        // nothing is placed inside it.
                        FrameLayout videoContent = new FrameLayout(mContext);
                        ViewGroup.LayoutParams videoContentParams =
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        videoContent.setLayoutParams(videoContentParams);
                        llBrandImgs.addView(videoContent);
                        // A non-empty videos list with videoNum 2 gets one cover that plays one of
                        // two videos. A null videoNum or a missing or empty list gets an inline
                        // MediaView playing bean.getUrl(). A non-empty list with any other
                        // videoNum leaves the frame empty.
                        if (bean.getVideoNum() != null &&
                                bean.getVideos() != null &&
                                bean.getVideos().size() > 0) {
                            if (bean.getVideoNum() != null && bean.getVideoNum() == 2) {
                                if (bean.getVideos() != null &&
                                        bean.getVideos().size() > 0) {
                                    final ImageView imageView = new ImageView(mContext);

                                    float value = (float) ScreenUtil.getScreenWidth(mContext) / bean.getW();
                                    int width = ScreenUtil.getScreenWidth(mContext);
                                    int heightn = (int) (bean.getH() * value);
                                    RequestOptions options = new RequestOptions();
                                    // The cover is fetched with neither disk nor memory caching.
                                    options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true);
                                    Glide.with(this)
                                            .load(bean.getCover())
                                            .apply(options)
                                            .into(imageView);
                                    videoContent.addView(imageView);
                                    // Returning true on ACTION_DOWN claims the gesture so the
                                    // matching ACTION_UP arrives here. Only the down position
                                    // counts, not where the finger is lifted.
                                    imageView.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            boolean onClickEvent = false;
                                            switch (event.getAction()) {
                                                case MotionEvent.ACTION_DOWN:
                                                    touchX = (int) event.getX();
                                                    onClickEvent = true;
                                                    break;
                                                case MotionEvent.ACTION_MOVE:
                                                    break;
                                                case MotionEvent.ACTION_UP:
                                                    //点击左半边播放第一个视频，右半边播放第二个
                                                    int cliqueValue = imageView.getWidth() / 2;
                                                    // On a cover 1080 pixels wide the split is at 540: a
                                                    // press at x 300 plays the first video, one at 800
                                                    // the second, and a press exactly at 540 plays
                                                    // nothing.
                                                    if (touchX < cliqueValue) {
                                                        showVideo(bean.getVideos().get(0).getUrl());
                                                    } else if (touchX > cliqueValue) {
                                                        // Without a second entry, or with a null one, the
                                                        // first video plays instead.
                                                        BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean tempVideo = bean.getVideos().size() > 1 ? bean.getVideos().get(1) : null;
                                                        if (tempVideo != null) {
                                                            showVideo(tempVideo.getUrl());
                                                        } else {
                                                            showVideo(bean.getVideos().get(0).getUrl());
                                                        }
                                                    }
                                                    onClickEvent = true;
                                                    break;
                                                case MotionEvent.ACTION_CANCEL:
                                                    break;
                                            }
                                            return onClickEvent;
                                        }
                                    });
                                    tuwenheight = tuwenheight + heightn;
                                }
                            }
                        } else {
                            // Inline players share mediaHolder with the header and overlay
                            // players, so the hostPause call in the scroll listener reaches them
                            // too.
                            MediaView mediaView = new MediaView(mContext);
                            mediaView.setHolder(mediaHolder);
                            if (bean.getCover() != null) {
                                mediaView.setCover(bean.getCover());
                            }
                            String video = bean.getUrl();
                            mediaView.setSrc(video, "");
                            videoContent.addView(mediaView);
                            ViewGroup.LayoutParams layoutParams2 = mediaView.getLayoutParams();
                            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) layoutParams2;
                            layoutParams3.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            layoutParams3.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            mediaView.setLayoutParams(layoutParams3);
                            tuwenheight = tuwenheight + mediaView.getHeight();
                        }
                    }
                }
            }
        }
    }

    /**
     * The overlay player takes the shared holder before its source is set and playback starts.
     */
    public void showVideo(String url) {
        flVideo.setVisibility(View.VISIBLE);
        floatVideo.setHolder(mediaHolder);
        floatVideo.setSrc(url, "");
        floatVideo.start();
    }

    /**
     * Playback is stopped before the overlay is hidden.
     */
    private void hideVideo() {
        floatVideo.stop();
        flVideo.setVisibility(View.GONE);
    }

    FrameLayout flToolbar;
    /**
     * Direction tracking for the two pagers: the last offset seen while dragging and whether the
     * swipe moved forward. Both start as forward.
     */
    private int lastValue = -1;
    private boolean isLeft = true;
    private int lastValuetwo = -1;
    private boolean isLefttwo = true;

    /**
     * Accepts a missing brand response: a null pictureBean or brand, or an empty planBook, shows a
     * toast instead of opening OpenPdfActivity.
     */
    private void jumpToPdfActivity() {
        String pdfUrl = pictureBean != null && pictureBean.getBrand() != null ? pictureBean.getBrand().getPlanBook() : null;
        if (pdfUrl != null && !pdfUrl.equals("")) {
            Intent intent = new Intent(mContext, OpenPdfActivity.class);
            intent.putExtra("pdf", pdfUrl);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, "暂未提供商业企划书", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes the token, brand id and brandName; brandName is null unless the view-history branch
     * in loadBrandInfo ran.
     */
    private void jumpToMapActivity() {
        Intent intent = new Intent(mContext, MapExampleActivity.class);
        intent.putExtra("token",token);
        intent.putExtra("brandId",brandId);
        intent.putExtra("brandname",brandName);
        startActivity(intent);
    }

    //显示提问
    private void setAnswer() {
        // With questions, the list is built and the quick-ask link hidden; answer_more starts
        // hidden and setAnswerList shows it when rows are cut off. Without questions only the
        // quick-ask link shows.
        if (answerList.size() > 0) {
            answerlist.setVisibility(View.VISIBLE);
            quick_to_question.setVisibility(View.GONE);
            answer_more.setVisibility(View.GONE);
            setAnswerList();
        } else {
            answerlist.setVisibility(View.GONE);
            quick_to_question.setVisibility(View.VISIBLE);
            answer_more.setVisibility(View.GONE);
        }
    }

    //添加问题
    private void setAnswerList() {
        // Adds at most five rows: after the row at index 4 it shows answer_more and stops. With 7
        // questions rows 0 to 4 appear plus the link; with exactly 5 the link shows as well.
        for (int i = 0; i < answerList.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = answerList.get(i);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.brand_detail_answerlist_item, null, false);
            TextView viewById = (TextView) inflate.findViewById(R.id.answerlist_question);
            TextView viewtext = (TextView) inflate.findViewById(R.id.answerlist_comment);
            viewById.setText(bean.getContent()!=null?bean.getContent():"");
            // The answer line appears only when the question has replies, and it shows the first
            // reply; a null text becomes an empty string.
            if (bean.getCommentReplys() != null && bean.getCommentReplys().size() > 0) {
                viewtext.setVisibility(View.VISIBLE);
                viewtext.setText(bean.getCommentReplys().get(0).getContent() != null ? bean.getCommentReplys().get(0).getContent() : "");
            }
            answerlist.addView(inflate);
            if (i >= 4) {
                answer_more.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    //处理评论
    private void handlerCommont() {
        // Keeps only comments whose topicType is 2. getCommentList() must return a list here,
        // since its size is read directly.
        List<PictureBean.BrandBean.CommentListBean> list = pictureBean.getBrand().getCommentList();
        for (int i = 0; i < list.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = list.get(i);
            if (bean.getTopicType() == 2) {
                answerList.add(bean);
            }
        }
    }

    //提问
    public void question() {
        // Opens the composer in question mode with a 60-character limit; code 8 reopens it after
        // sign-in.
        if (checkLogin(8)) {
            Intent intent = new Intent(this, DetailCommontReceiverActivity.class);
            intent.putExtra("title", "提问");
            intent.putExtra("length", 60);
            intent.putExtra("hint", "请输入您要提问的问题(60字以内)");
            intent.putExtra("brandId", brandId);
            intent.putExtra("type", DetailCommontReceiverActivity.QUES_TYPE);
            startActivity(intent);
        }
    }

    //创建标签
    private TextView addView(String name, int type) {
        // Inflated with brand_list as parent but not attached, so the flow layout's layout params
        // apply. Type 3 swaps in the ba_te text colour and the base_texttwo background; other
        // types keep the layout's look.
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayouttwo, brand_list, false);
        tv.setText(name);
        if (type == 3) {
            tv.setTextColor(getResources().getColor(R.color.ba_te));
            tv.setBackground(getResources().getDrawable(R.drawable.base_texttwo));
        }
        return tv;
    }

    /**
     * Special-tag chip from item_flowlayouts, with that layout's look unchanged.
     */
    private TextView textaddView(String name) {
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayouts, brand_list, false);
        tv.setText(name);
        return tv;
    }

    //金额格式化,满万时以万为单位
    public static String formatFee(int count) {
        String result;
        // Amounts of 10000 and up are shown in 万 with up to two decimals, truncated rather than
        // rounded. 12345 gives "1.23万", 15000 gives "1.5万" and 19990 gives "1.99万". When the
        // thousands digit is 0 the hundreds are kept, so 10999 gives "1.09万". Below 10000, and
        // for zero or negative values, the plain number is returned.
        int w = count / 10000;
        if (w > 0) {
            int y = count % 10000;
            int q = y / 1000;
            int b = y % 1000 / 100;
            if (q == 0 && b == 0) {
                result = w + "万";
            } else if (b == 0) {
                result = w + "." + q + "万";
            } else {
                result = w + "." + q + b + "万";
            }
        } else {
            result = count + "";
        }
        return result;
    }

    //加盟费格式化,满万时以万为单位(不带单位文字)
    public static String formatjoiningFee(int count) {
        // Same split as formatFee, but without the 万 suffix: 25600 gives "2.56", 30500 gives
        // "3.05", 30000 gives "3" and 8000 stays "8000". Digits below the hundreds are dropped, so
        // 25690 also gives "2.56".
        String result;
        int w = count / 10000;
        if (w > 0) {
            int y = count % 10000;
            int q = y / 1000;
            int b = y % 1000 / 100;
            if (q == 0 && b == 0) {
                result = w + "";
            } else if (b == 0) {
                result = w + "." + q;
            } else {
                result = w + "." + q + b;
            }
        } else {
            result = count + "";
        }
        return result;
    }

    /**
     * A new adapter is built on each call; loadBrandInfo calls each once.
     */
    private PagerAdapter getPhotoAdapter() {
        return new PhotoPagerAdapter();
    }

    private PagerAdapter getvideoAdapter() {
        return new VideoPagerAdapter();
    }

    /**
     * Moves the fullscreen pager to n, stops every playing video in both pagers, then hands page
     * n's video to rigistNetRiciver when its record says to resume. Callers pass only video
     * positions, because listisbean holds one record per video page and is read first.
     */
    private boolean setbottomvipager(int n) {
        boolean is;
        vp_photos.setCurrentItem(n);
        VideoisBean videoisBean = listisbean.get(n);
        // With no fullscreen video views, nothing is stopped or resumed and false is returned.
        if (listMediatwo.size() == 0) {
            is = false;
        } else {
            NewMediaView mNewMediaView = listMediatwo.get(n);
            for (int i = 0; i < listMediatwo.size(); i++) {
                boolean isplay = listMediatwo.get(i).isPlaying();
                if (isplay) {
                    listMediatwo.get(i).stop();
                }
            }
            for (int i = 0; i < listMedia.size(); i++) {
                boolean isplay = listMedia.get(i).isPlaying();
                if (isplay) {
                    listMedia.get(i).stop();
                }
            }
            // Resuming goes through the network receiver instead of starting here, so playback
            // depends on the connection type.
            boolean isstart = videoisBean.isIsstart();
            if (isstart) {
                rigistNetRiciver(mNewMediaView, videoisBean);
            }
            is = true;
        }
        return is;
    }

    /**
     * Stops everything first, then moves the header pager to n and resumes its video if its record
     * says so. n must be a video position, since listisbean and listMedia hold only video pages.
     */
    private void settopvipager(int n) {
        for (int i = 0; i < listMediatwo.size(); i++) {
            boolean isplay = listMediatwo.get(i).isPlaying();
            if (isplay) {
                listMediatwo.get(i).stop();
            }
        }
        for (int i = 0; i < listMedia.size(); i++) {
            boolean isplay = listMedia.get(i).isPlaying();
            if (isplay) {
                listMedia.get(i).stop();
            }
        }
        // Changing the page here can also trigger the header onPageSelected listener while the
        // viewer is hidden.
        viewPager.setCurrentItem(n);
        VideoisBean videoisBean = listisbean.get(n);
        NewMediaView mNewMediaView = listMedia.get(n);
        boolean isstart = videoisBean.isIsstart();
        if (isstart) {
            rigistNetRiciver(mNewMediaView, videoisBean);
        }
    }

    /**
     * Header pages: each inflates imagevideo_layout and shows either its video view or its photo
     * view. Tapping either opens the fullscreen viewer at the same position.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        private View view;

        @Override
        public int getCount() {
            return imagevideo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup object, final int position) {
            // A new page view is inflated for every call; nothing is reused.
            View view = View.inflate(mContext, R.layout.imagevideo_layout, null);
            final ImageVideoBean imageVideoBean = imagevideo.get(position);
            int type = imageVideoBean.getType();
            final SjPhotoView photoView = view.findViewById(R.id.shangji);
            final NewMediaView mediaView = view.findViewById(R.id.shangjivideo);
            if (type == 0) {
                // Each header video page adds a "do not resume" record at position 0 and registers
                // its view; the later get() calls by page position depend on these appends.
                listisbean.add(new VideoisBean(false, 0));
                listMedia.add(mediaView);
                mediaView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                mediaView.setHolder(mediaHolder);
                mediaView.setisbottom(false);
                mediaView.setimagebg();
                NewSizedFrameLayout aThis = mediaView.getframe();
                // Tapping the video frame records this video's state, pauses the shared holder and
                // lets setbottomvipager resume it in the fullscreen pager at the same position.
                aThis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_photos.setCurrentItem(position);
                        setbottomhei();
                        tv_pos.setText((position + 1) + "/" + imagevideo.size());
                        float mediaStates = mediaView.sjntTextureView.getMediaPostion();
                        int number = mediaView.sjntTextureView.getMediaState();
                        // As elsewhere, a state of 2 or 3 is saved as "resume".
                        if (number == 3 || number == 2) {
                            VideoisBean videoisBean = new VideoisBean(true, mediaStates);
                            listisbean.set(position, videoisBean);
                        } else {
                            VideoisBean videoisBean = new VideoisBean(false, mediaStates);
                            listisbean.set(position, videoisBean);
                        }
                        // The header player is paused before the fullscreen pager takes over, so
                        // the two never play together.
                        mediaHolder.hostPause();
                        setbottomvipager(position);
                        tv_title.setText(imageVideoBean.getTitle());
                        tv_des.setText(imageVideoBean.getRmark());
                    }
                });
                String video = imageVideoBean.getVideoUrl();
                mediaView.setSrc(video, "");
                String imgUrl = imageVideoBean.getImgUrl();
                if (imgUrl != null) {
                    mediaView.setCover(imgUrl);
                }
                // The player is sized to the screen width by two thirds of it, with the same
                // integer arithmetic as the pager height.
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                ScreenSizeUtils getinstance = ScreenSizeUtils.getInstance(mContext);
                int widthsc = getinstance.getScreenWidth();
                layoutParams.width = widthsc;
                layoutParams.height = widthsc / 3 * 2;
                mediaView.setLayoutParams(layoutParams);
            } else {
                mediaView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView.setImageResource(R.drawable.assets_common_img_list__default);
                ScreenSizeUtils getinstance = ScreenSizeUtils.getInstance(mContext);
                int widthsc = getinstance.getScreenWidth();
                // Header images are decoded at screen width by two thirds of it and never cached,
                // so every instantiation loads from the network. A failed load keeps the default
                // image.
                RequestOptions options = new RequestOptions();
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(widthsc, widthsc / 3 * 2)
                        .error(R.drawable.assets_common_img_list__default);
                Glide.with(mContext)
                        .load(imagevideo
                                .get(position)
                                .getImgUrl())
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> transition) {
                                photoView.setImageDrawable(resource);
                                resource.setCallback(null);
                            }
                        });
                // Tapping an image opens the viewer at this position and copies its caption.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setbottomhei();
                        vp_photos.setCurrentItem(position);
                        tv_pos.setText((position + 1) + "/" + imagevideo.size());
                        tv_title.setText(imageVideoBean.getTitle());
                        tv_des.setText(imageVideoBean.getRmark());
                    }
                });
            }
            // The page is attached to the pager here, and destroyItem removes it again.
            object.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Keeps the page the pager reports as current; getPrimaryItem returns it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            this.view = (View) object;
        }

        public View getPrimaryItem() {
            return view;
        }
    }

    /**
     * Fullscreen pages over the same imagevideo list. Each page fills the screen, videos keep a
     * two-thirds-height player, images can be dragged, and every exit path brings the header pager
     * back to the current position.
     */
    public class VideoPagerAdapter extends PagerAdapter {
        private View view;

        @Override
        public int getCount() {
            return imagevideo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup object, final int position) {
            View view = View.inflate(mContext, R.layout.imagevideo_layout, null);
            RelativeLayout viewById = view.findViewById(R.id.shangjili);

            // The page container is set to the full screen width and height.
            ViewGroup.LayoutParams layoutParam = viewById.getLayoutParams();
            ScreenSizeUtils getinstance = ScreenSizeUtils.getInstance(mContext);
            int widthsc = getinstance.getScreenWidth();
            int heightsc = getinstance.getScreenHeight();
            layoutParam.width = widthsc;
            layoutParam.height = heightsc;
            viewById.setLayoutParams(layoutParam);

            final ImageVideoBean imageVideoBean = imagevideo.get(position);
            int type = imageVideoBean.getType();
            final SjPhotoView photoView = view.findViewById(R.id.shangji);
            final NewMediaView mediaView = view.findViewById(R.id.shangjivideo);

            if (type == 0) {
                // Fullscreen video views are appended here, but no listisbean record is added; the
                // records come only from the header adapter, which uses the same positions.
                listMediatwo.add(mediaView);
                mediaView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                mediaView.setHolder(mediaHolder);
                mediaView.setisbottom(true);
                String imgUrl = imageVideoBean.getImgUrl();
                if (imgUrl != null) {
                    mediaView.setCover(imgUrl);
                    // Captions are set while each video page with a cover is instantiated, so
                    // until a page is selected they show the last such page.
                    tv_title.setText(imageVideoBean.getTitle());
                    tv_des.setText(imageVideoBean.getRmark());
                }

                String video = imageVideoBean.getVideoUrl();
                mediaView.setSrc(video, "");
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                ScreenSizeUtils getinstances = ScreenSizeUtils.getInstance(mContext);
                int widthsce = getinstances.getScreenWidth();
                layoutParams.width = widthsce;
                layoutParams.height = widthsce / 3 * 2;
                mediaView.setLayoutParams(layoutParams);
            } else {
                mediaView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setImageResource(R.drawable.assets_common_img_list__default);
                RequestOptions options = new RequestOptions();
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.assets_common_img_list__default);
                Glide.with(mContext)
                        .load(imagevideo
                                .get(position)
                                .getImgUrl())
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> transition) {
                                photoView.setImageDrawable(resource);
                                resource.setCallback(null);
                            }
                        });
                ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                ScreenSizeUtils getinstances = ScreenSizeUtils.getInstance(mContext);
                int widthsce = getinstances.getScreenWidth();
                layoutParams.width = widthsce;
                layoutParams.height = heightsc;
                mediaView.setLayoutParams(layoutParams);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // enable() lets the image be dragged. While dragging, the backdrop fades with the
                // drag: percent 0.3 gives alpha 0.7, and percent 1 or more gives 0.
                photoView.enable();
                photoView.setScrollListener(new SjPhotoView.ScrollListener() {
                    @Override
                    public void onScroll(float percent) {
                        if (percent > 1) {
                            percent = 1f;
                        }
                        percent = 1 - percent;
                        bg_view.setAlpha(percent);
                    }

                    // On release the backdrop turns black again. When isOut is true the viewer
                    // closes as with the back key, and a video on the current page keeps its saved
                    // state for the header.
                    @Override
                    public void onUp(boolean isOut) {
                        photoView.setBackgroundColor(getResources().getColor(R.color.black));
                        bg_view.setBackgroundColor(getResources().getColor(R.color.black));
                        // The closing path matches onBackPressed: save the fullscreen video's
                        // state, then settopvipager, or just move the header for an image page.
                        if (isOut) {
                            setbottomtou();
                            int currentItem = vp_photos.getCurrentItem();
                            ImageVideoBean imageVideoBean = imagevideo.get(currentItem);
                            int type = imageVideoBean.getType();
                            if (type == 0) {
                                NewMediaView newMediaView = listMediatwo.get(currentItem);
                                float state = newMediaView.getMediaState();
                                int number = newMediaView.sjntTextureView.getMediaPostion();
                                if (state == 3 || state == 2) {
                                    VideoisBean videoisBean = new VideoisBean(true, number);
                                    listisbean.set(currentItem, videoisBean);
                                } else {
                                    VideoisBean videoisBean = new VideoisBean(false, number);
                                    listisbean.set(currentItem, videoisBean);
                                }
                                settopvipager(currentItem);
                            } else {
                                viewPager.setCurrentItem(currentItem);
                            }
                        }
                    }
                });
            }
            // A tap closes the viewer the same way; setimagesize is called on the photo view
            // first.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoView.setimagesize();
                    setbottomtou();
                    int currentItem = vp_photos.getCurrentItem();
                    ImageVideoBean imageVideoBean = imagevideo.get(currentItem);
                    int type = imageVideoBean.getType();
                    if (type == 0) {
                        NewMediaView newMediaView = listMediatwo.get(currentItem);
                        float state = newMediaView.getMediaState();
                        int number = newMediaView.sjntTextureView.getMediaPostion();
                        if (state == 3 || state == 2) {
                            VideoisBean videoisBean = new VideoisBean(true, number);
                            listisbean.set(currentItem, videoisBean);
                        } else {
                            VideoisBean videoisBean = new VideoisBean(false, number);
                            listisbean.set(currentItem, videoisBean);
                        }
                        settopvipager(currentItem);
                    } else {
                        viewPager.setCurrentItem(currentItem);
                    }
                }
            });
            object.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            this.view = (View) object;
        }

        public View getPrimaryItem() {
            return view;
        }
    }

    //显示评论
    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        // Opens the reply thread; request code 123 returns the updated comment with its list
        // index, which onActivityResult applies.
        Intent intent = new Intent(mContext, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "1");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 is handled. The returned intent is read directly, so the reply screen
        // has to return a result with "index" and "comment".
        if (requestCode == 123) {
            int index = data.getIntExtra("index", 0);
            CommentModel.RecordsBean recordsBean = data.getParcelableExtra("comment");
            commentAdapter.updateItem(index, recordsBean);
        }
    }

    @Override
    public void delComment(final int position, final String commentId, String toUid, final String text) {
        // isShowDel is true when the signed-in uid matches the comment's author and is passed to
        // the dialog. Delete calls removeComment; copy puts the comment text on the clipboard.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_del) {
                    removeComment(position, commentId);
                } else if (view.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void delReply(final int position, final int replyIndex, String commentId, final String toReplyId, final String text, String toUid) {
        // Same as delComment but for a single reply, identified by its row, its index within the
        // row and its reply id.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_del) {
                    removeReply(position, replyIndex, toReplyId);
                } else if (view.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void updateItem(int position, String commentId) {
        // Refreshes the replies of one comment from the server.
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        // The empty-state placeholder opens the editor directly, without the login check used by
        // the comment button.
        showEditView();
    }

    /**
     * Loads the first page, hot comments plus the regular page, without a cursor.
     */
    private void loadCommentsList() {
        if (brandId == null || brandId.equals("")) {
            return;
        }
        // isLoadingMore is set before the request and cleared on either outcome, keeping
        // scroll-triggered paging away until the first page is in.
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", brandId)
                .addParams("topicType", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isLoadingMore = false;
            }

            @Override
            public void onResponse(String s, int i) {
                CommentModel commentModel = new Gson().fromJson(s, CommentModel.class);
                if (commentModel != null && commentModel.getCode() == 0) {
                    // Hot comments are set only when present; an empty hot list leaves the
                    // adapter's hot comments unchanged.
                    List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                    if (hotCommentList != null && hotCommentList.size() > 0) {
                        commentAdapter.setHotCommentList(hotCommentList);
                    }
                    List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                    if (commentBeanList != null && commentBeanList.size() > 0) {
                        commentAdapter.setCommentData(commentBeanList);
                        // The last record's id becomes the cursor. A first page with fewer than 10
                        // comments ends paging: 7 comments show the no-more footer, while exactly
                        // 10 show the load-more footer.
                        lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                        if (commentBeanList.size() < 10) {
                            showNoMore();
                        } else {
                            showLoadMore();
                        }
                    } else {
                        lastCommentId = "";
                        showNoMore();
                    }
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Loads the page after lastCommentId and appends it to the adapter.
     */
    private void loadMoreCommentsList() {
        if (brandId == null || brandId.equals("")) {
            return;
        }
        // The guards are repeated here because the scroll listener fires many times while the page
        // rests at the bottom.
        if (isLoadingMore || noMoreComment) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        // Same query as the first page, plus lastCommentId as the cursor.
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", brandId)
                .addParams("topicType", "1")
                .addParams("commentId", lastCommentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isLoadingMore = false;
            }

            @Override
            public void onResponse(String s, int i) {
                // The flag is cleared before parsing, so a response that fails to parse still lets
                // paging continue.
                isLoadingMore = false;
                CommentModel commentModel = new Gson().fromJson(s, CommentModel.class);
                if (commentModel != null && commentModel.getCode() == 0) {
                    List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                    if (commentBeanList != null && commentBeanList.size() > 0) {
                        // Appended with the true flag. A page of fewer than 10, or an empty page,
                        // ends paging; a full page leaves noMoreComment as it was.
                        commentAdapter.setCommentData(commentBeanList, true);
                        lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                        if (commentBeanList.size() < 10) {
                            showNoMore();
                        }
                    } else {
                        showNoMore();
                    }
                }
            }
        });
    }

    /**
     * Footer type 1 goes with noMoreComment set; showLoadMore uses type 0 and clears the flag.
     */
    private void showNoMore() {
        noMoreComment = true;
        commentAdapter.setFooterType(1);
    }

    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }

    /**
     * Posts the trimmed text as a top-level comment; code 1 resends it after sign-in.
     */
    public void sendComment() {
        String commentMsg = mEditText.getText().toString().trim();
        // Blank text returns before the login check, so an empty send does nothing.
        if (commentMsg.equals("")) {
            return;
        }
        if (checkLogin(1)) {
            SjOkhttpUtils.showLoading(mContext);
            Map<String, String> params = new HashMap<>();
            params.put("topicId", brandId);
            params.put("content", commentMsg);
            params.put("topicType", "1");
            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/comment/save")
                    .addHeader("token", token).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                    Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
                    hideEditView();
                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String s, int i) {
                    SjOkhttpUtils.cancleLoading();
                    SendCommentModel sendCommentModel = new Gson().fromJson(s, SendCommentModel.class);
                    CommentModel.RecordsBean comment = sendCommentModel.getComment();

                    int code = sendCommentModel.getCode();
                    // Only a code-0 response whose comment status is above 0 is added to the list;
                    // otherwise the server message is shown.
                    if (code == 0 && comment.getStatus() > 0) {
                        commentAdapter.addComment(comment);

                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, sendCommentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // The editor closes on every response, which also clears the reply target.
                    hideEditView();
                }
            });
        }
    }

    /**
     * Replies to commentId; on success the reply is added to the adapter row at position. Code 2
     * resends it after sign-in.
     */
    public void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) {
            return;
        }
        if (checkLogin(2)) {
            SjOkhttpUtils.showLoading(mContext);
            Map<String, String> params = new HashMap<>();
            params.put("commentId", commentId);
            // A non-empty replyId answers a particular reply (replyType 2); otherwise the comment
            // itself is answered (replyType 1).
            if (replyId != null && !replyId.equals("")) {
                params.put("replyType", "2");
                params.put("replyId", replyId);
            } else {
                params.put("replyType", "1");
            }
            params.put("content", commentMsg);
            params.put("toUid", toUid);
            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/commentreply/save")
                    .addHeader("token", token)
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Toast.makeText(mContext, "回复失败", Toast.LENGTH_SHORT).show();
                    hideEditView();

                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String s, int i) {
                    SjOkhttpUtils.cancleLoading();
                    ReplyComentModel replyComentModel = new Gson().fromJson(s, ReplyComentModel.class);
                    CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();

                    int code = replyComentModel.getCode();
                    if (code == 0 && commentReply.getStatus() > 0) {
                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                        // position was set by clickReply and is still valid here because
                        // clearReply only runs afterwards in hideEditView.
                        commentAdapter.addReply(position, commentReply);
                    } else {
                        Toast.makeText(mContext, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideEditView();
                }
            });
        }
    }

    public void likeComment() {
        if (checkLogin(3)) {
            // The like is shown in the adapter before the request and toggled back if it fails.
            commentAdapter.likeComment(position);
            // Copied before the request because clearReply resets position to -1, and another tap
            // can change it before the response arrives.
            final int likePosition = position;

            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("commentId", commentId);
            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/clicklike/save")
                    .addHeader("token", token)
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    commentAdapter.likeComment(likePosition);
                    clearReply();
                }

                @Override
                public void onResponse(String s, int i) {
                    // A non-zero code or a body that does not parse counts as a failure and undoes
                    // the like shown earlier.
                    boolean liked = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            liked = true;
                            jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Undoing goes through the same likeComment call, which toggles the row's like
                    // back.
                    if (!liked) {
                        commentAdapter.likeComment(likePosition);
                    }
                    clearReply();
                }
            });
        }
    }

    /**
     * Stores the target and clears replyId so the like goes to the comment itself; likeComment
     * clears the target again when its request finishes.
     */
    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        UserInfo.setModuleName("品牌详情");
        UserInfo.setClickType("点赞");
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        // Clearing replyId keeps an earlier reply target from leaking into this action.
        replyId = "";
        likeComment();
    }

    /**
     * Stores the reply target; the non-null commentId turns the next send into a reply, and
     * toUname becomes the editor hint.
     */
    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {
        UserInfo.setModuleName("品牌详情");
        UserInfo.setClickType("回复");
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        replyId = toReplyId;
        showEditView();
    }

    private void removeComment(final int position, String commentId) {
        // The network is checked first; offline, only a toast is shown and nothing is sent.
        if (InterNetStateUtils.isNetworkConnected(mContext)) {
            // The row is removed locally only after a "success" answer. The deletion is sent as an
            // update with status -1.
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commentId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put()
                    .url(Constants.INTERFACE_URL + "/api/comment/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // Success means the substring "success" anywhere in the body.
                            if (s.contains("success")) {
                                commentAdapter.delComment(position);
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the replies of one comment and puts them into row position. An empty result leaves
     * the row unchanged.
     */
    private void loadReplyListById(final int position, String commentId) {
        if (commentId == null || commentId.equals("")) {
            return;
        }
        // Shares isLoadingMore with paging, so comment paging waits while this request runs.
        isLoadingMore = true;
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addHeader("token", token)
                .addParams("commentId", commentId)
                .addParams("replyType", "3")
                .addParams("sizePage", "3")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isLoadingMore = false;
            }

            @Override
            public void onResponse(String s, int i) {
                ReplyDetailModel replyDetail = new Gson().fromJson(s, ReplyDetailModel.class);
                if (replyDetail != null && replyDetail.getCode() == 0) {
                    List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                    if (replyList != null && replyList.size() > 0) {
                        commentAdapter.updateItemReply(position, replyList);
                    }
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Saves the scroll offset, swaps the bottom bar for the editor, and dims the rest of the
     * screen with vMeng and vMengTop.
     */
    private void showEditView() {
        scaleY = mScrollView.getScrollY();
        llRealEdit.setVisibility(View.VISIBLE);
        hidebottom();
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        // A reply target shows "回复 <name>" as the hint; otherwise the new-comment hint is used.
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }
        // Focus is requested again after 100 ms, and the keyboard is opened only when
        // SoftKeyboardUtils reports it hidden.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                if (!SoftKeyboardUtils.isSoftShowing(BrandDetailActivity.this)) {
                    SoftKeyboardUtils.showORhideSoftKeyboard(BrandDetailActivity.this);
                }
            }
        }, 100);
    }

    /**
     * Reverses showEditView: the text is cleared and the keyboard hidden.
     */
    private void hideEditView() {
        llRealEdit.requestFocus();
        llRealEdit.setVisibility(View.GONE);
        showbottom();
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(mContext);
        // Clearing the target makes the next send a new comment; the saved scroll offset is then
        // restored.
        clearReply();
        mScrollView.scrollTo(0, scaleY);
    }

    public void hidebottom() {
        llBottom.setVisibility(View.GONE);
    }

    public void showbottom() {
        llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the pending target. commentId becomes null, which decides between sendComment and
     * replyComment, and position becomes -1.
     */
    private void clearReply() {
        position = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    /**
     * Same update-with-status "-1" approach as removeComment, sent to the reply endpoint.
     */
    private void removeReply(final int position, final int replyIndex, String replyId) {
        if (InterNetStateUtils.isNetworkConnected(mContext)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put()
                    .url(Constants.INTERFACE_URL + "/api/commentreply/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        // Errors show no message, and a response without "success" is ignored as
                        // well.
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if (s.contains("success")) {
                                commentAdapter.delReply(position, replyIndex);
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replays the action that asked for sign-in; each case number is the code that action passed
     * to checkLogin.
     */
    @Override
    public void loginSuccess() {
        super.loginSuccess();
        switch (loginEvent) {
            case 1:
                sendComment();
                break;
            case 2:
                replyComment();
                break;
            case 3:
                likeComment();
                break;
            case 4:
                jumpToPdfActivity();
                break;
            case 5:
                pushToChatController();
                break;
            case 6:
                jumpToMapActivity();
                break;
            case 7:
                collectBrand();
                break;
            case 8:
                question();
                break;
            case 9://底部留言
                consultStatus(1);
                break;
            case 10://评论
                showEditView();
                break;
            case 11://加盟咨询
                consultStatus(2);
                break;
            default:
                break;
        }
    }

    //咨询状态
    private void consultStatus(int t) {
        // Asks whether a consult form should be offered for this brand. show true opens the dialog
        // of type t; show false shows the request-received toast. Errors and non-zero codes do
        // nothing.
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/messagewaiting/consultStatus")
                .addHeader("token", token)
                .addParams("consultBrandId", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ConsultStatusBean replyDetail = new Gson().fromJson(response, ConsultStatusBean.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {
                            boolean show = replyDetail.isShow();
                            if (show) {
                                Showyoudialog(t);
                            } else {
                                Toast.makeText(mContext, "已收到您的需求,我们尽快与您联系", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void loginFailed() {
        super.loginFailed();
        clearReply();
    }

    //进入udesk客服会话
    public void pushToChatController() {
        // Opens the customer-service chat for this brand. Two chained requests store the user's
        // profile and a session summary in the "user_msg" preferences, while the chat screen is
        // started right away without waiting for them. pictureBean must be loaded, since its brand
        // name is read directly.
        int brId = Integer.valueOf(brandId);
        String brandNames = pictureBean.getBrand().getBrandName();
        // Opening the chat hides the unread badge.
        redDot.setVisibility(View.GONE);
        SharedPreferences sp = mContext.getSharedPreferences("user_msg", MODE_PRIVATE);
        final String token = UserInfo.getToken();
        String url = Constants.INTERFACE_URL + "/api/frontuser/info";
        OkHttpUtils.get().url(url)
                .addHeader("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ImbaaBean photoBean = gson.fromJson(response, ImbaaBean.class);
                // Without a profile the chain stops here and the summary request never runs.
                if (photoBean == null || photoBean.getFrontUser() == null) {
                    return;
                }
                ImbaaBean.FrontUserBean frontUser = photoBean.getFrontUser();
                final String fullName = frontUser.getFullName();
                final String qq = frontUser.getQq();
                final String mobile = frontUser.getMobile();
                final String openId = frontUser.getOpenId();
                final String email = frontUser.getEmail();
                SharedPreferences sp = mContext.getSharedPreferences("user_msg", MODE_PRIVATE);
                final SharedPreferences.Editor edit = sp.edit();
                // Each key is written even when the field is null, using "暂未填写" as the value.
                edit.putString("fullName", fullName == null ? "暂未填写" : fullName);
                edit.putString("qq", qq == null ? "暂未填写" : qq);
                edit.putString("mobile", mobile == null ? "暂未填写" : mobile);
                edit.putString("openId", openId == null ? "暂未填写" : openId);
                edit.putString("email", email == null ? "暂未填写" : email);
                edit.apply();
                // The followed-brand request runs only after the profile has been stored.
                String url = Constants.INTERFACE_URL + "/api/frontuseraction/selectActionBrandList";
                OkHttpUtils.get().url(url)
                        .addHeader("token", token).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ImtadBean photoBean = gson.fromJson(response, ImtadBean.class);
                        List<ImtadBean.FrontUserEntityListBean> frontUserEntityList = photoBean.getFrontUserEntityList();
                        String sessionBrand = "";
                        // The session brand is the followed brand whose id matches brId; a brId of
                        // -1 uses "消息", and no match leaves it empty.
                        if (brId == -1) {
                            sessionBrand = "消息";
                        } else if (frontUserEntityList != null) {
                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                int brandId = frontUserEntityList.get(i).getBrandId();
                                if (brId == brandId) {
                                    sessionBrand = frontUserEntityList.get(i).getBrandName();
                                }
                            }
                        }
                        String resource = frontUser.getResource();
                        resource = resource == null ? "" : resource;
                        String sourceChannel = frontUser.getSourceChannel();
                        sourceChannel = sourceChannel == null ? "" : sourceChannel;
                        // The summary lists the source platform, channel, registration time, this
                        // brand and every followed brand name separated by spaces, and is saved
                        // under "zhiss".
                        String sessionInfo = "使用安卓APP接入的会话" + "\n用户来源平台：" + sourceChannel + "\n用户来源渠道：" + resource + "\n用户注册时间：" +
                                frontUser.getFormatCreateTime() + "\n会话来源品牌：" + sessionBrand + "\n用户关注品牌痕迹：" + "\n";
                        if (frontUserEntityList != null) {
                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                sessionInfo += (frontUserEntityList.get(i).getBrandName() + " ");
                            }
                        }
                        SharedPreferences sp = mContext.getSharedPreferences("user_msg", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("zhiss", sessionInfo);
                        edit.apply();
                    }
                });
            }
        });
        String brandNamess = "";
        String iskefuauto = "";
        // Chat brands are tracked per day like the view history ("chatnamelist", "chatidlist",
        // "chartbrandtime"). iskefuauto becomes "1" only when this brand is newly added to the
        // day's list and stays empty for a repeat the same day.
        if (brId != -1) {
            brandNamess = brandNames;
            int bid = brId;
            String stringDateShort = DateUtils.getStringDateShort();
            List<String> brandlist = SharedPreferencesUtils.getList(mContext, "chatnamelist");
            List<String> idlist = SharedPreferencesUtils.getList(mContext, "chatidlist");
            // The date rule matches loadBrandInfo: getTwoDay returning "0" keeps today's list,
            // anything else starts a new one.
            if (brandlist == null) {
                List<String> lis = new ArrayList<>();
                lis.add(brandNamess);
                List<String> listwo = new ArrayList<>();
                listwo.add(bid + "");
                SharedPreferencesUtils.putList(mContext, "chatnamelist", lis);
                SharedPreferencesUtils.putList(mContext, "chatidlist", listwo);

                SharedPreferencesUtils.putString(mContext, "chartbrandtime", stringDateShort);
                iskefuauto = "1";
            } else {
                String brandtime = SharedPreferencesUtils.getString(mContext, "chartbrandtime");
                String twoDay = DateUtils.getTwoDay(brandtime, stringDateShort);
                if (twoDay.equals("0")) {
                    boolean isname = false;
                    for (int j = 0; j < brandlist.size(); j++) {
                        if (brandlist.get(j).equals(brandNamess)) {
                            isname = true;
                        }
                    }
                    if (isname == false) {
                        brandlist.add(brandNamess);
                        idlist.add(bid + "");
                        SharedPreferencesUtils.putList(mContext, "chatnamelist", brandlist);
                        SharedPreferencesUtils.putList(mContext, "chatidlist", idlist);
                        iskefuauto = "1";
                    }
                } else {
                    List<String> lis = new ArrayList<>();
                    lis.add(brandNamess);
                    List<String> listwo = new ArrayList<>();
                    listwo.add(bid + "");
                    SharedPreferencesUtils.putList(mContext, "chatnamelist", lis);
                    SharedPreferencesUtils.putList(mContext, "chatidlist", listwo);
                    SharedPreferencesUtils.putString(mContext, "chartbrandtime", stringDateShort);
                    iskefuauto = "1";
                }
            }
        }
        Map<String, String> info = new HashMap<String, String>();
        info.put("sdk_token", SharedPreferencesUtils.getString(mContext, "sdktoken"));
        info.put("nick_name", "dkfjdkfjdkfd");
        info.put("email", "comfdfdfd");
        info.put("cellphone", "13000000000");
        info.put("description", "xinxi");
        new UdeskConfig.Builder()
                .setDefualtUserInfo(info);
        // The chat config comes from Udeskbud, and the SDK session is entered with the stored sdk
        // token before the chat screen starts.
        UdeskConfig build = Udeskbud.makeBuilder(mContext).build();
        UdeskSDKManager.getInstance().entryChat(mContext, build, SharedPreferencesUtils.getString(mContext, "sdktoken"));
        Intent chatIntent = new Intent(mContext, UdeskChatActivity.class);
        // Group and agent ids are passed only when the config has them.
        if (!TextUtils.isEmpty(build.groupId)) {
            chatIntent.putExtra("udesk_groupid", build.groupId);
        }
        if (!TextUtils.isEmpty(build.agentId)) {
            chatIntent.putExtra("udesk_agentid", build.agentId);
        }
        // Brand name and id go to the chat screen; for brId -1 the name stays empty.
        chatIntent.putExtra("iskefuauto", iskefuauto);
        chatIntent.putExtra("brandName", brandNamess);
        chatIntent.putExtra("token", token);
        chatIntent.putExtra("brandId", brId + "");
        chatIntent.putExtra("debug", false);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started with request code 1008; onActivityResult handles only 123, so the chat's result
        // is ignored.
        mContext.startActivityForResult(chatIntent, 1008, new Bundle());
    }

    /**
     * Toggles the collection and sends the "LBBusinessDetailCollection" event with the intended
     * next state, "0" or "1", right away, before the server answers.
     */
    private void collectBrand() {
        if (isCollection) {
            //已经收藏，点击取消收藏
            nocollectionBrand();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", brandId);
            writableMap.putString("nextState", "0");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection",writableMap);
        } else {
            //没有收藏，点击收藏
            collectionBrand();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", brandId);
            writableMap.putString("nextState", "1");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection",writableMap);
        }
    }

    /**
     * Success means the substring "success" in the body. The icon is the dark uncollected one once
     * the toolbar is opaque and the light one otherwise.
     */
    private void nocollectionBrand() {
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/brand/cancel_collection")
                .addHeader("token", token)
                .addParams("id", brandId)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                SjOkhttpUtils.cancleLoading();
                Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                SjOkhttpUtils.cancleLoading();
                if (s != null) {
                    if (s.contains("success")) {
                        isCollection = false;
                        // istop mirrors the scroll listener's icon choice, so the icon matches the
                        // current toolbar state.
                        if (!istop) {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_false);
                        } else {
                            ivCollect.setImageResource(R.drawable.icon_news_collect_blk);
                        }
                        Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * On success the collected icon is shown, which looks the same in both toolbar states.
     */
    private void collectionBrand() {
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/brand/collection")
                .addHeader("token", token)
                .addParams("brandId", brandId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                SjOkhttpUtils.cancleLoading();
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                SjOkhttpUtils.cancleLoading();
                if (s != null) {
                    if (s.contains("success")) {
                        isCollection = true;
                        ivCollect.setImageResource(R.drawable.icon_news_collect_true);
                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                        // The action record "7" uses the token saved in the "user_msg" preferences
                        // rather than the inherited token.
                        SharedPreferences sp = BrandDetailActivity.this.getSharedPreferences("user_msg", MODE_PRIVATE);
                        String token = sp.getString("token", "");
                        UserAction.Burialpoint(token, "7", brandId);
                        return;
                    }
                }
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends analytics event "55" with the given value under "count".
     */
    private void savecount(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("count", id);
        MobclickAgent.onEvent(mContext, "55", map);
    }

    /**
     * Type 1, from the bottom message buttons, logs count "2" on opening and "1" on confirming;
     * both types record action "13".
     */
    private void Showyoudialog(final int type) {
        if (type == 1) {
            savecount("2");
        }

        // The action is recorded as soon as the dialog opens, whether or not the user confirms.
        UserAction.Burialpoint(token, "13", brandId);

        final CallDialog dialog = new CallDialog(this, R.style.customDialog, R.layout.discount_popup_layout);
        dialog.show();

        TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.ok);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostFormBuilder post = OkHttpUtils.post();
                post.url(Constants.INTERFACE_URL + "/api/messagewaiting/leavingMessage");
                post.addHeader("token", token);
                post.addParams("consultBrandId", brandId);
                // Each type sends its own link and remark text; resource is "3" for both.
                if (type == 1) {
                    savecount("1");
                    post.addParams("link", "品牌详情页我要优惠");
                    post.addParams("resource", "3");
                    post.addParams("remark", "我要优惠");

                } else if (type == 2) {
                    post.addParams("link", "加盟咨询");
                    post.addParams("resource", "3");
                    post.addParams("remark", "加盟咨询");
                }


                post.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(BrandDetailActivity.this, "提交失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LeavingBean replyDetail = new Gson().fromJson(s, LeavingBean.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {
                        }
                    }
                });
                // The dialog closes and the thank-you toast shows right after sending, without
                // waiting for the response; only a network error shows a failure toast.
                dialog.dismiss();
                Toast.makeText(BrandDetailActivity.this, "已收到您的需求,我们尽快与您联系", Toast.LENGTH_SHORT).show();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * tabone, tabtwo and tabthree each highlight one tab: its dot is shown and its text gets the
     * ih_title colour and bold, while the other two get ih_title_no and normal weight.
     */
    private void tabone() {
        instant_dot.setVisibility(View.VISIBLE);
        instant_text.setTextColor(getResources().getColor(R.color.ih_title));
        histor_dot.setVisibility(View.GONE);
        histor_text.setTextColor(getResources().getColor(R.color.ih_title_no));
        ping_dot.setVisibility(View.GONE);
        ping_text.setTextColor(getResources().getColor(R.color.ih_title_no));
        instant_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置粗体
        histor_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ping_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void tabtwo() {
        instant_dot.setVisibility(View.GONE);
        instant_text.setTextColor(getResources().getColor(R.color.ih_title_no));
        histor_dot.setVisibility(View.VISIBLE);
        histor_text.setTextColor(getResources().getColor(R.color.ih_title));
        ping_dot.setVisibility(View.GONE);
        ping_text.setTextColor(getResources().getColor(R.color.ih_title_no));
        instant_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        histor_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ping_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void tabthree() {
        instant_dot.setVisibility(View.GONE);
        instant_text.setTextColor(getResources().getColor(R.color.ih_title_no));
        histor_dot.setVisibility(View.GONE);
        histor_text.setTextColor(getResources().getColor(R.color.ih_title_no));
        ping_dot.setVisibility(View.VISIBLE);
        ping_text.setTextColor(getResources().getColor(R.color.ih_title));
        instant_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        histor_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ping_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    /**
     * Stops every video in both pagers, then shows a bottom sheet with four targets, each passing
     * its number to setum; the close row only dismisses.
     */
    private void showSharwindo() {
        for (int i = 0; i < listMedia.size(); i++) {
            listMedia.get(i).stop();
        }
        for (int i = 0; i < listMediatwo.size(); i++) {
            listMediatwo.get(i).stop();
        }
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // The sheet is widened to the full display width.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();

        dialog.getWindow().setAttributes(p);
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.fx_dlalog_layout, null);
        LinearLayout wx = (LinearLayout) inflate.findViewById(R.id.sha_wx);
        LinearLayout wxq = (LinearLayout) inflate.findViewById(R.id.sha_wxq);
        LinearLayout qq = (LinearLayout) inflate.findViewById(R.id.sha_qq);
        LinearLayout sina = (LinearLayout) inflate.findViewById(R.id.sha_sina);
        RelativeLayout sha_cl = (RelativeLayout) inflate.findViewById(R.id.sha_cl);
        sha_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(1);
                dialog.dismiss();
            }
        });
        wxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(2);
                dialog.dismiss();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(3);
                dialog.dismiss();
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(4);
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }


    /**
     * Shared by every share target. Success, error and cancel each show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BrandDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error message containing "2008" gives the toast asking to install the app, naming
            // WEIXIN platforms "微信"; any other error gives the generic failure toast.
            if (t.getMessage().contains("2008")) {
                String appName = platform.toString();
                if (appName.contains("WEIXIN")) {
                    appName = "微信";
                } else if (appName.contains("QQ")) {
                    appName = "QQ";
                }
                Toast.makeText(BrandDetailActivity.this, "尚未安装 " + appName + " App,请安装后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BrandDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BrandDetailActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares the brand page link built from brandId. Target 1 sends a mini-program card to WEIXIN;
     * targets 2 to 4 send a web link to WEIXIN_CIRCLE, QQ and SINA. Nothing is shared until the
     * brand response has loaded.
     */
    private void setum(int ty) {
        final String url = "https://www.brandapp.example/m_host/" + brandId;
        if (pictureBean != null) {
            if (pictureBean.getBrand() != null) {
                PictureBean.BrandBean brand = pictureBean.getBrand();
                String shareContent = brand.getShareContent();
                String shareTitle = brand.getShareTitle();
                String shareImg = brand.getShareImg();
                if (ty == 1) {
                    // The card thumbnail is a capture of the bring_xiang section, compressed by
                    // PinBitmapUtils.
                    Bitmap bitmap = PinBitmapUtils.jieTu(bring_xiang);
                    bitmap = PinBitmapUtils.comp(bitmap);
                    bitmap = PinBitmapUtils.getNewSizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                    UMMin umMin = new UMMin(url);

                    if (shareTitle != null) {
                        umMin.setTitle(shareTitle);
                    }
                    UMImage image = new UMImage(BrandDetailActivity.this, bitmap);

                    umMin.setThumb(image);

                    if (shareContent != null) {
                        umMin.setDescription(shareContent);
                    }
                    // The mini-program page opened from the card receives the brand id in its
                    // path.
                    umMin.setPath("components/merchantDetail/merchantDetail?id=" + brandId);
                    umMin.setUserName("YOUR_MINI_PROGRAM_USERNAME");
                    new ShareAction(BrandDetailActivity.this)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } else {
                    final UMWeb web = new UMWeb(url);
                    if (shareTitle != null) {
                        web.setTitle(shareTitle);
                    }
                    if (shareContent != null) {
                        web.setDescription(shareContent);
                    }
                    // The web thumbnail is loaded in the background and drawn on a white
                    // background before being attached.
                    if (shareImg != null) {
                        Glide.with(BrandDetailActivity.this).asBitmap().load(shareImg).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Log.e("BrandDetailActivity", "onResourceReady");
                                Bitmap bitmap = PinBitmapUtils.drawableBitmapOnWhiteBg(resource);
                                UMImage image = new UMImage(mContext, bitmap);
                                web.setThumb(image);
                            }
                        });
                    }
                    // Web targets are shared only when shareContent is non-null.
                    if (shareContent != null) {
                        web.setDescription(shareContent);
                        switch (ty) {
                            case 2:
                                new ShareAction(mContext)
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener)
                                        .share();
                                break;
                            case 3:
                                new ShareAction(mContext)
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(shareListener)
                                        .share();
                                break;
                            case 4:
                                new ShareAction(mContext)
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(shareListener)
                                        .share();
                                break;
                            default:
                                break;
                        }
                    }

                }
            }
        }
    }


    /**
     * Opens the dialer with the service number filled in; ACTION_DIAL leaves placing the call to
     * the user. Action "2" is then recorded for the brand.
     */
    private void Showdialog() {
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "400-000-0000"));
        startActivity(phoneIntent);
        SharedPreferences sp = mContext.getSharedPreferences("user_msg", MODE_PRIVATE);
        String token = UserInfo.getToken();
        UserAction.Burialpoint(token, "2", brandId);
    }


    /**
     * Opens the viewer: brand_bottom becomes visible, vp_photos slides down 500 px into place over
     * 300 ms, and the backdrop and pager jump to full opacity when the slide starts.
     */
    private void setbottomhei() {
        brand_bottom.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -500.0f, 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(bg_view, "alpha", 0, 1, 1);
                alpha.setDuration(1);
                alpha.start();
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(vp_photos, "alpha", 0, 1, 1);
                alpha1.setDuration(1);
                alpha1.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        vp_photos.startAnimation(translateAnimation);
    }

    /**
     * Closes the viewer: vp_photos slides up 500 px while it and the backdrop fade out over 500
     * ms.
     */
    private void setbottomtou() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -500.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(bg_view, "alpha", 1, 0, 0);
                alpha.setDuration(500);
                alpha.start();
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(vp_photos, "alpha", 1, 0, 0);
                alpha1.setDuration(500);
                alpha1.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // brand_bottom is set INVISIBLE only when the slide ends, so during those 500 ms
                // the back key and the pager listeners still treat the viewer as open.
                brand_bottom.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        vp_photos.startAnimation(translateAnimation);
    }

    /**
     * While the viewer is open, back closes it and brings the header pager to the same position
     * instead of leaving the page.
     */
    @Override
    public void onBackPressed() {
        // The fullscreen video's state is saved first so settopvipager can resume it in the
        // header.
        if (brand_bottom.getVisibility() != View.INVISIBLE) {
            setbottomtou();
            int currentItem = vp_photos.getCurrentItem();
            ImageVideoBean imageVideoBean = imagevideo.get(currentItem);
            int type = imageVideoBean.getType();
            if (type == 0) {
                NewMediaView newMediaView = listMediatwo.get(currentItem);
                float state = newMediaView.getMediaState();
                int number = newMediaView.sjntTextureView.getMediaPostion();
                if (state == 3 || state == 2) {
                    VideoisBean videoisBean = new VideoisBean(true, number);
                    listisbean.set(currentItem, videoisBean);
                } else {
                    VideoisBean videoisBean = new VideoisBean(false, number);
                    listisbean.set(currentItem, videoisBean);
                }
                settopvipager(currentItem);
            } else {
                viewPager.setCurrentItem(currentItem);
            }
        } else {
            // With an "ads" extra MainActivity is started before the page closes.
            if (ads != null) {
                Intent intent2 = new Intent();
                intent2.setClass(this, MainActivity.class);
                startActivity(intent2);
                finish();
            }
            super.onBackPressed();
        }
    }

    //网络状态监听
    NetWorkRiciver riciver;

    /**
     * Resuming a saved video is left to network callbacks. On Wi-Fi it starts and seeks back to
     * the saved position once prepared. On mobile data a playing, prepared video is paused and
     * shows the 4G prompt unless MediaHolder.playOn4G is set. Each call replaces the receiver of
     * the video resumed before, so only the last one resumed is restarted.
     */
    private void rigistNetRiciver(final NewMediaView mediaView, final VideoisBean videoisBean) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi是否连接上
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态的改变
        // The previous receiver is unregistered first, so only one is registered at a time.
        if (riciver != null)
            unregisterReceiver(riciver);
        riciver = new NetWorkRiciver();
        riciver.setInerface(new NetWorkRiciver.NetWorkInterface() { // 监听网络的监听接口
            @Override
            public void onWifi() {
                mediaView.start();
                mediaView.setMediaStateListener(new NewMediaView.MediaStateListener() {

                    private static final String TAG = "VIDEO";

                    @Override
                    public void onPrepared() {
                        mediaView.seekTonew(videoisBean.getNumber());
                    }
                });
            }

            @Override
            public void onMobile() {
                if (mediaView.isPrepared() && mediaView.isPlaying()) {
                    if (!MediaHolder.playOn4G) {
                        mediaView.pause();
                        mediaView.show4G();
                    }
                }
            }
        });
        registerReceiver(riciver, filter); //注册广播
    }

    /**
     * Pauses outstanding image loads for both the Glide and GlideApp request managers while the
     * page is stopped.
     */
    @Override
    protected void onStop() {
        Glide.with(this).pauseAllRequests();
        GlideApp.with(this).pauseAllRequests();
        super.onStop();
    }

    /**
     * Stops the screenshot listener started in initViews and unregisters the last network
     * receiver, if there is one.
     */
    @Override
    protected void onDestroy() {
        manager.stopListen();
        if (riciver != null)
            unregisterReceiver(riciver);
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    /**
     * Shows the chat badge when either the server's unread count or the chat SDK's unread count
     * for the stored sdk token is above zero, and hides it when both are zero. The try covers only
     * the work before the request is queued; exceptions thrown in onResponse are not caught here.
     */
    private void isconttext() {
        try {
            String sdktoken = SharedPreferencesUtils.getString(mContext, "sdktoken");
            int currentConnectUnReadMsgCount = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(mContext, sdktoken);
            OkHttpUtils.get()
                    .url(Constants.INTERFACE_URL + "/api/udekmessage/readerNum")
                    .addHeader("token", UserInfo.getToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            ReaderimBean readerimBean = gson.fromJson(response, ReaderimBean.class);
                            ReaderimBean.UdekMessageBean udekMessage = readerimBean.getUdekMessage();
                            // Only code 0 changes the badge; any other code leaves it as it is.
                            if (readerimBean.getCode() == 0) {
                                int readerNum = udekMessage.getReaderNum();
                                if (readerNum == 0 && currentConnectUnReadMsgCount == 0) {
                                    redDot.setVisibility(View.GONE);
                                } else {
                                    redDot.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
