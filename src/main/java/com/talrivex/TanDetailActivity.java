/*
 * Shows one news article with a video header, an HTML body, a brand card, recommended brands and a
 * paged comment list, and lets the user comment, reply, like, delete, collect and share. onCreate
 * reads the article id, builds the views and then starts three independent GET requests whose
 * callbacks write straight into those views. setNewsContent goes on only for article status 1, and
 * only then registers the network receiver that starts, resumes or pauses the video. Comment
 * actions share the fields position, commentId, replyId, toUid and toUname. clickPrise and
 * clickReply set them and clearReply resets them, and a non-null commentId turns the send button
 * into a reply.
 */
package com.talrivex;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.communication.SendCommModuleEvent;
import com.talrivex.constants.Constants;
import com.talrivex.h5.WebActivity;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.NewsModel;
import com.talrivex.model.news.RecommendBrand;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
import com.talrivex.model.news.SendCommentModel;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.AnimationUtil;
import com.talrivex.utils.DisplayUtils;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusUtil;
import com.talrivex.utils.UmimageUtils;
import com.talrivex.utils.WebViewUtils.WebViewUtil;
import com.talrivex.utils.jsinterface.NewsDetailInterface;
import com.talrivex.utils.reciver.NetWorkRiciver;
import com.talrivex.view.ComDelDialog;
import com.talrivex.view.media.MediaHolder;
import com.talrivex.view.media.MediaView;
import com.talrivex.view.photo.SjPhotoList;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar, share, collect, send and floating-card views,
 * and as the CommentAdapter callback target for like, reply, detail, delete and empty-list actions
 * on comment rows.
 */
public class TanDetailActivity extends BaseActivity implements
        View.OnClickListener, CommentAdapter.CommentItemBtClickListener {

    /**
     * Holds this activity so anonymous callbacks can hand a Context to toasts, dialogs,
     * preferences, the keyboard helper and the share callback.
     */
    Activity context;

    /**
     * Adapter of the vertical comment list; every comment change from paging, sending, replying,
     * liking or deleting goes through it by row position.
     */
    CommentAdapter commentAdapter;
    /**
     * Root frame that the full-screen photo viewer is added to and removed from.
     */
    FrameLayout flRoot;
    //标题部分
    View vStatus, vMeng, vMengTop;
    /**
     * Toolbar whose background fades from transparent to white as the page scrolls past the video.
     */
    LinearLayout llToolbar;

    /**
     * rlAllComm lists the comments inside the outer scroller; mRecyclerView is the horizontal list
     * of recommended brands.
     */
    RecyclerView rlAllComm, mRecyclerView;
    //评论布局
    LinearLayout llJiaEdit;
    ImageView ivComments, ivCollect;
    TextView tvSend, tvCommentCount;
    EditText mEditText;
    /**
     * Outer scroller; its offset drives toolbar fading, video pause and resume, and loading of the
     * next comment page.
     */
    NestedScrollView mScrollView;


    /**
     * Article id from the launching Intent; every request, the share link and the read record are
     * keyed by it.
     */
    String newsId;
    /**
     * Article status from the detail response; only 1 keeps the page, any other value swaps in the
     * deleted-article layout.
     */
    int status;
    /**
     * Base of the share link; onCreate appends the article id and ".html" to it once.
     */
    String shareUrl = "https://m.newsapp.example/m_newsContent/";
    String shareTitle;
    String shareDesc;
    String shareImage;
    //视频部分
    MediaView mediaView;
    //右下角浮标
    RelativeLayout rlFloat;
    ImageView ivlogo, ivBack, ivShare;
    TextView tvBrand, tvJoinFee, viewCount;
    TextView tvTitle, newsTitle;
    WebView wvContent;

    LinearLayout llRecommend;
    //分享层
    TextView tvShareWx, tvShareWxc, tvShareQQ, tvShareWb;
    /**
     * Recommended brands backing mAdapter; null until the recommendation request returns, and the
     * adapter counts null as zero items.
     */
    List<RecommendBrand.ListBean> recommendBrandList;

    /**
     * Brand tied to the article, used by the floating card; jumpToShopDetail ignores it when it is
     * null or empty.
     */
    private String brandId;
    /**
     * Name shown in the input hint as the reply target; empty or null gives the plain new-comment
     * hint.
     */
    String toUname;
    String lastCommentId = "";//分页查询的起始id;初始为空，分页后每页的最后一条
    /**
     * True while a comment page or reply list request is in flight, so the scroll listener does
     * not start another page load.
     */
    boolean isLoadingMore = false;
    /**
     * Set once a page comes back with fewer than 10 records or none, which stops further page
     * requests.
     */
    boolean noMoreComment = false;

    /**
     * Row index in commentAdapter of the comment being liked or replied to; -1 when no target is
     * set.
     */
    int position = -1;
    /**
     * Non-null only while a reply or like target is set; the send button replies when it is
     * non-null and posts a new comment otherwise.
     */
    String commentId;
    /**
     * Id of the reply being answered; non-empty selects reply type 2 in replyComment, empty
     * selects type 1.
     */
    String replyId;
    String toUid;
    /**
     * Network change receiver; it stays null unless setNewsContent ran, which onDestroy checks
     * before unregistering.
     */
    NetWorkRiciver riciver;
    int replyIndex = -1;
    /**
     * Last total shown in the comment badge; changeCommentCount compares against it, and sending
     * or deleting moves it by one.
     */
    int commentCount = 0;
    /**
     * Collected state as last confirmed by the server; collect picks the add or the remove request
     * from it.
     */
    boolean isCollect = false;
    /**
     * Last orientation seen by the sensor listener, so the requested orientation is reset only
     * when it flips between portrait and landscape.
     */
    boolean isLand = false;
    /**
     * Debounce flag for onClick; it stays set for one second after a click, so a second tap in
     * that window is ignored.
     */
    boolean noDoubleClick = false;
    /**
     * True while the photo viewer covers the page, so Back closes the viewer instead of the
     * activity.
     */
    boolean isLookPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tan_detail);
        StatusUtil.transparencyBar(this);
        context = this;

        // Without an id there is nothing to load, so the deleted-article layout is shown and no
        // views or requests are set up.
        newsId = getIntent().getStringExtra("id");
        if (newsId == null) {
            showDel();
        } else {
            // Example: id 42 turns the base share link into the base followed by "42.html".
            shareUrl = shareUrl.concat(newsId).concat(".html");
            //初始化token
            SharedPreferences preferences = getSharedPreferences("user_msg",
                    Context.MODE_PRIVATE);
            // The token is read before any request; loadCommentsList and loadMoreCommentsList
            // leave out the header when it is empty, while the other requests always send it.
            token = preferences.getString("token", "");
            // Views must exist before the requests start, because every callback writes into them
            // directly.
            initView();
            loadData();
            loadRecommendList();
            loadCommentsList();
        }
    }

    /**
     * Listens for Wi-Fi and connectivity broadcasts so the video follows the network type: on
     * Wi-Fi it starts or resumes, and on mobile data it pauses and shows a notice unless mobile
     * playback is allowed.
     */
    private void rigistNetRiciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        riciver = new NetWorkRiciver();
        riciver.setInerface(new NetWorkRiciver.NetWorkInterface() {
            @Override
            public void onWifi() {
                // A player that is not prepared has never started, so it is started; a prepared
                // but paused player is resumed instead.
                if (!mediaView.isPrepared()) {
                    mediaView.start();
                } else {
                    if (!mediaView.isPlaying()) {
                        mediaView.goOn();
                    }
                }
            }

            @Override
            public void onMobile() {
                // Only a prepared, playing video is paused; MediaHolder.playOn4G lets playback go
                // on over mobile data.
                if (mediaView.isPrepared() && mediaView.isPlaying() && !MediaHolder.playOn4G) {
                    mediaView.pause();
                    mediaView.show4G();
                }
            }
        });
        // This is the only registration, so onDestroy unregisters only when riciver is non-null.
        registerReceiver(riciver, filter);

    }


    /**
     * Looks up every view and wires its listeners; the article scroller and the floating card
     * start invisible and are revealed by the page-load progress and the detail response.
     */
    private void initView() {
        flRoot = findViewById(R.id.fl_root);
        vStatus = findViewById(R.id.v_status);
        llToolbar = findViewById(R.id.fl_toolbar);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_tool_title);

        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        mediaView = findViewById(R.id.mv_video);
        mediaView.setHolder(mediaHolder);

        newsTitle = findViewById(R.id.tv_news_title);
        viewCount = findViewById(R.id.tv_news_time);
        wvContent = findViewById(R.id.tv_news_content);
        // Links in the article never navigate inside this WebView; they are handed on to other
        // activities instead.
        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older-API path: every URL, whatever its scheme, is opened in WebActivity with a
                // toolbar.
                Intent intent = new Intent(TanDetailActivity.this, WebActivity.class);
                intent.putExtra("showToolbar", true);
                intent.putExtra("title", "网页浏览");
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url != null && url.contains("tel:")) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(in);
                } else if (url != null && url.startsWith("http")) {
                    Intent intent = new Intent(TanDetailActivity.this, WebActivity.class);
                    intent.putExtra("showToolbar", true);
                    intent.putExtra("title", "网页浏览");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page loads, a script gives each img element a click handler that calls
                // imagelistner.openImage with its src; that name matches the bridge registered in
                // setUpWebViewDefaults, which leads to showImgDetail.
                super.onPageFinished(view, url);
                // html加载完成之后，添加监听图片的点击js函数
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    objs[i].onclick=function()      " +
                        "{          " +
                        "window.imagelistner.openImage(this.src);      " +
                        "}  " +
                        "}" +
                        "})()");
            }

        });
        // JavaScript must be enabled here for the injected click script and the imagelistner
        // bridge to work.
        setUpWebViewDefaults(wvContent);
        setChromeClient(wvContent);

        llRecommend = findViewById(R.id.ll_recommend);
        mRecyclerView = findViewById(R.id.rv_commend);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Recommended brands scroll sideways.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
        // Puts 6 dp of spacing between cards; SpacesItemDecoration doubles it on the outer edge of
        // the first and the last card.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dp2px(this, 6)));

        //分享相关
        tvShareWx = findViewById(R.id.tv_share_wx);
        tvShareWx.setOnClickListener(this);
        tvShareWxc = findViewById(R.id.tv_share_wxc);
        tvShareWxc.setOnClickListener(this);
        tvShareQQ = findViewById(R.id.tv_share_qq);
        tvShareQQ.setOnClickListener(this);
        tvShareWb = findViewById(R.id.tv_share_wb);
        tvShareWb.setOnClickListener(this);

        //右下角小窗
        rlFloat = findViewById(R.id.rl_float);
        rlFloat.setOnClickListener(this);
        tvBrand = findViewById(R.id.tv_brand);
        tvJoinFee = findViewById(R.id.tv_price);
        ivlogo = findViewById(R.id.iv_logo);

        rlAllComm = findViewById(R.id.rl_all_comm);
        LinearLayoutManager comllm = new LinearLayoutManager(this);
        rlAllComm.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setItemBtClickListener(this);
        rlAllComm.setAdapter(commentAdapter);
        // Nested scrolling is turned off so scrolling is handled by the outer NestedScrollView,
        // where the bottom of the list is also detected.
        rlAllComm.setNestedScrollingEnabled(false);

        llJiaEdit = findViewById(R.id.ll_jia_edit);
        ivComments = findViewById(R.id.iv_bottom_comment);
        tvCommentCount = findViewById(R.id.tv_counts);
        ivCollect = findViewById(R.id.iv_collect);
        ivCollect.setOnClickListener(this);
        vMeng = findViewById(R.id.v_meng_bottom);
        // Tapping the bottom dim overlay closes the input and discards its text.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        vMengTop = findViewById(R.id.v_meng_top);
        // Tapping the placeholder bar at the bottom swaps it for the real input and opens the
        // keyboard.
        llJiaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditView();
            }
        });
        ivComments.setOnClickListener(this);
        llRealEdit = findViewById(R.id.ll_real_edit);
        mEditText = findViewById(R.id.et_comm_content_send);
        InputMaxLengthUtil.setMaxLength(mEditText);
        tvSend = findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);

        mScrollView = findViewById(R.id.sv_tan);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // The threshold is the video height minus the toolbar height. Example: with a 600
                // px video and a 150 px toolbar it is 450, the video pauses when the offset
                // crosses 225 downward and resumes when it crosses back, and past 450 the toolbar
                // turns solid white.
                int mediaWidth = mediaView.getHeight();
                int toolbarWidth = llToolbar.getHeight();
                int scroll = mediaWidth - toolbarWidth;
                Log.e("Scroll", "" + scroll);
                // Light icons come back only on the scroll that crosses back above the threshold,
                // not on every frame.
                if (y <= scroll) {
                    if (oldY > scroll) {
                        ivBack.setImageResource(R.drawable.back_w_back);
                        ivShare.setImageResource(R.drawable.icon_news_share);
                    }
                    // The toolbar title stays empty within 5 px of the top and shows the article
                    // title below that.
                    if (y >= 5)
                        tvTitle.setText(newsTitle.getText());
                    else
                        tvTitle.setText("");

                    // Pause and resume fire only on the frame that crosses half the threshold, not
                    // while the offset stays on one side.
                    if (y >= (scroll / 2) && oldY < (scroll / 2))
                        mediaView.hostPause();
                    else if (y < (scroll / 2) && oldY >= (scroll / 2))
                        mediaView.hostResume();
                    //渐变
                    float persent = y * 1.0f / scroll;
                    // Example: offset 225 of 450 gives 0.5, so alpha is 127; the status bar spacer
                    // gets the same alpha as the toolbar.
                    int alpha = (int) (255f * persent);
                    llToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    vStatus.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    // Past the threshold the solid style, dark icons and light status bar are
                    // applied once, on the crossing frame.
                    if (oldY <= scroll) {
                        ivBack.setImageResource(R.drawable.my_back);
                        ivShare.setImageResource(R.drawable.icon_news_share_blk);
                        llToolbar.setBackgroundColor(Color.WHITE);
                        vStatus.setBackgroundColor(Color.WHITE);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
                // The bottom is reached when viewport height plus offset reaches the content
                // height; a new page loads only if none is loading and more may exist.
                boolean isSlideToBottom = mScrollView.getHeight() + y >= mScrollView.getChildAt(0).getHeight();
                if (isSlideToBottom && !isLoadingMore && !noMoreComment)
                    loadMoreCommentsList();

            }
        });
        // Hidden until the WebView reports at least 50% progress, so a half-built page is not
        // shown.
        mScrollView.setVisibility(View.INVISIBLE);
        rlFloat.setVisibility(View.INVISIBLE);

    }

    /**
     * Enables JavaScript, DOM storage and wide-viewport fitting without zoom controls, turns on
     * remote debugging for debug builds on KitKat and above, and exposes an image-click bridge
     * named imagelistner whose callback opens the photo viewer.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.addJavascriptInterface(new NewsDetailInterface(new NewsDetailInterface.WebImageClickListener() {
            @Override
            public void onWebImgClick(String str) {
                showImgDetail(str);
            }
        }), "imagelistner");
    }

    /**
     * Reveals the scroller once loading passes 50% progress; nothing here hides it again.
     */
    void setChromeClient(WebView mWebView) {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 50) {
                    mScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取头条详情信息
     */
    private void loadData() {
        if (newsId == null || newsId.equals(""))
            return;
        SjOkhttpUtils.showLoading(this);
        // GET with the token header, the article id and resource 1; Gson maps the body to
        // NewsModel, and a null result or a non-zero code shows an error toast and leaves the page
        // hidden.
        OkHttpUtils
                .get()
                .url(Constants.INTERFACE_URL + "/api/news/newsDetails")
                .addHeader("token", token)
                .addParams("id", newsId)
                .addParams("resource", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Toast.makeText(TanDetailActivity.this, "加载错误，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Gson gson = new Gson();
                        NewsModel news = gson.fromJson(response, NewsModel.class);
                        if (news == null || news.getCode() != 0) {
                            Toast.makeText(TanDetailActivity.this, "加载错误，请重试！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The floating card is shown first; setNewsContent may hide it again when
                        // the brand data is incomplete.
                        rlFloat.setVisibility(View.VISIBLE);
                        NewsModel.NewsBean newsBean = news.getNews();
                        setNewsContent(newsBean);
                        // The refresh event goes out before saveRead sends the read notification.
                        SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
                        //发送阅读量更改通知
                        saveRead();

                    }
                });
    }

    /**
     * Sends the article id as a custom event, then appends it to the "itemopen" list in
     * preferences, creating the list when none is stored; each visit appends the id again.
     */
    private void saveRead() {
        WritableMap map = Arguments.createMap();
        map.putString("articleId", newsId);
        SendCommModuleEvent.sendCustomEvent("LBSendArticleIdNotification", map);
        List<String> itemopen = SharedPreferencesUtils.getList(this, "itemopen");
        if (itemopen == null) {
            itemopen = new ArrayList<>();
            itemopen.add(newsId);
            SharedPreferencesUtils.putList(context, "itemopen", itemopen);
        } else {
            itemopen.add(newsId);
            SharedPreferencesUtils.putList(context, "itemopen", itemopen);
        }
    }

    /**
     * Image URLs taken from the article HTML; showImgDetail finds the tapped image's index in this
     * list.
     */
    List<String> photoUrls;

    /**
     * Fills the page from the detail bean. Any status other than 1 replaces the layout and
     * returns, so the collect state, video, HTML, brand card, share fields and network receiver
     * are set only for a live article.
     */
    private void setNewsContent(final NewsModel.NewsBean newsBean) {

        status = newsBean.getStatus();
        if (status != 1) {
            showDel();
            return;
        }
        isCollect = newsBean.isCollection();
        // Only the collected state changes the icon; otherwise the icon stays as the layout sets
        // it.
        if (isCollect)
            ivCollect.setImageResource(R.drawable.icon_news_collect_true);

        String brandName = newsBean.getBrandName();
        brandId = newsBean.getBrandId();

        String title = newsBean.getNewsTitle();
        String coverdUrl = newsBean.getCoverdUrl();
        if (coverdUrl != null)
            mediaView.setCover(coverdUrl);

        String video = newsBean.getVideoUrl();
        // The video source is set even when the URL is null, and the title goes with it.
        mediaView.setSrc(video, title);
        int count = newsBean.getViewCount();
        newsTitle.setText(title);
        // Example: 123456 views is shown as formatCount's "12.3w" followed by the plays label.
        viewCount.setText(String.format("%s次播放", formatCount(count)));
        String newsContent = newsBean.getContent();
        // The body fragment is wrapped in a full page that scales images, videos and iframes to
        // the screen width and sets text color and line height.
        String html1 = "<!DOCTYPE html> <html> <head><meta charset=\"utf-8\"> <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\"><meta name=\"referrer\" content=\"never\"><style type=\"text/css\">body{margin:16px}img{width: 100%;height:auto;} video{width: 100%;}iframe{width: 100%;} p{color:#333333;line-height:1.5;}</style></head><body >";
        String html2 = "</body></html>";
        if (newsContent != null) {
            // The wrapped HTML is loaded with a null base URL, and image URLs are then collected
            // from the same unwrapped fragment.
            wvContent.loadDataWithBaseURL(null, html1 + newsContent + html2, "text/html", "utf-8", null);
            photoUrls = WebViewUtil.getImagePath(newsContent);
        }


        String brandphoto = newsBean.getBrandLogo();
        // The card needs an id, a name and a logo; if any one is missing it is hidden with GONE.
        if (brandId != null && brandName != null && brandphoto != null) {
            tvBrand.setText(brandName);
            int fee = newsBean.getBrandJoiningFee();
            // Example: fee 123456 is shown as formatFee's "12.34万" followed by the starting-price
            // suffix.
            tvJoinFee.setText(String.format("%s起", formatFee(fee)));
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(this)
                    .load(brandphoto)
                    .apply(options)
                    .into(ivlogo);
        } else {
            rlFloat.setVisibility(View.GONE);
        }

        shareTitle = newsBean.getShareTitle();
        shareDesc = newsBean.getShareContent();
        shareImage = newsBean.getShareImg();
        // Registered only after a live article is shown, so network changes never reach the player
        // before its source is set.
        rigistNetRiciver();
    }

    /**
     * Replaces the whole content view with the deleted-article layout; its back arrow is the only
     * control wired here, and it finishes the activity.
     */
    private void showDel() {
        //头条删除显示
        setContentView(R.layout.news_del_content);
        StatusUtil.StatusBarLightModeMain(this);
        ImageView delBack = findViewById(R.id.iv_delback);
        delBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shortens counts of 10000 or more to whole ten-thousands plus one truncated digit and a w.
     * Example: 123456 gives w 12, remainder 3456 and q 3, so "12.3w"; 9999 stays "9999".
     */
    public static String formatCount(int count) {
        String result;
        int w = count / 10000;
        if (w > 0) {
            int y = count % 10000;
            int q = y / 1000;
            result = w + "." + q + "w";
        } else {
            result = "" + count;
        }
        return result;
    }

    /**
     * Same split as formatCount, but it keeps two truncated digits and uses a different unit.
     * Example: 123456 gives 12, 3 and 4, so "12.34万"; 10500 gives "1.05万"; 50000 gives "5.00万";
     * amounts below 10000 are printed as they are.
     */
    public static String formatFee(int count) {
        String result;
        int w = count / 10000;
        if (w > 0) {
            int y = count % 10000;
            int q = y / 1000;
            int b = (y % 1000) / 100;
            result = w + "." + q + b + "万";
        } else {
            result = "" + count;
        }
        return result;
    }

    /**
     * 获取相关品牌列表
     */
    private void loadRecommendList() {
        if (newsId == null || newsId.equals(""))
            return;
        // Sends no token header. A failed request hides the section, a null result or non-zero
        // code leaves it as it was, and an empty list hides it.
        OkHttpUtils
                .get()
                .url(Constants.INTERFACE_URL + "/api/newsbrand/newsBrandRecommendList")
                .addParams("newsId", newsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        llRecommend.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RecommendBrand recommendBrand = gson.fromJson(response, RecommendBrand.class);
                        if (recommendBrand == null || recommendBrand.getCode() != 0) {
                            return;
                        }
                        recommendBrandList = recommendBrand.getList();
                        if (recommendBrandList == null || recommendBrandList.size() <= 0) {
                            llRecommend.setVisibility(View.GONE);
                            return;
                        }
                        llRecommend.setVisibility(View.VISIBLE);
                        // The adapter reads recommendBrandList directly, so a full refresh is
                        // enough after the field is replaced.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is blanked, its history cleared and it is removed from its parent before
        // destroy; the field is then nulled so a second pass skips it. The receiver is
        // unregistered only if setNewsContent registered it, and the mobile-playback flag is
        // reported last.
        if (wvContent != null) {
            wvContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvContent.clearHistory();
            ((ViewGroup) wvContent.getParent()).removeView(wvContent);
            wvContent.destroy();
            wvContent = null;
        }
        if (riciver != null)
            unregisterReceiver(riciver);
        send4GToRn();
    }

    /**
     * Binds recommended brands into horizontal cards; each card's tag carries its brand id, which
     * the holder's click listener reads.
     */
    RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<NViewHoler>() {
        @Override
        public NViewHoler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(TanDetailActivity.this).inflate(R.layout.item_news_recommend, viewGroup, false);
            return new NViewHoler(view);
        }

        @Override
        public void onBindViewHolder(NViewHoler viewHolder, int position) {
            // position always indexes recommendBrandList, because getItemCount reports that list's
            // size.
            RecommendBrand.ListBean listBean = recommendBrandList.get(position);

            String photo = listBean.getBrandPhoto();
            String brand = listBean.getBrandName();
            int fee = listBean.getJoiningFee();
            String pos = listBean.getCityName();
            String brandId = listBean.getId();
            viewHolder.itemView.setTag(brandId);
            Glide.with(viewHolder.itemView)
                    .load(photo)
                    .into(viewHolder.ivPhoto);
            viewHolder.tvBrand.setText(brand);
            viewHolder.tvJoinfee.setText(String.format("%s起", formatFee(fee)));
            viewHolder.tvPos.setText(String.format("总部%s", pos));
        }

        @Override
        public int getItemCount() {
            return recommendBrandList == null ? 0 : recommendBrandList.size();
        }
    };

    /**
     * Holder whose click reads the brand id from the item tag set at bind time, so a recycled view
     * opens the brand it currently shows.
     */
    class NViewHoler extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvBrand, tvJoinfee, tvPos;

        NViewHoler(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String brandId = (String) itemView.getTag();
                    jumpToShopDetail(brandId);
                }
            });
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvBrand = itemView.findViewById(R.id.tv_brand);
            tvJoinfee = itemView.findViewById(R.id.tv_recommd_price);
            tvPos = itemView.findViewById(R.id.tv_recommd_pos);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the photo viewer; only when no viewer is open does it leave the page.
        if (isLookPhoto)
            hideImgDetail();
        else
            super.onBackPressed();
    }

    /**
     * Requests sensor orientation only when the device moves between portrait (within 10 degrees
     * of 0) and landscape (80 to 100 or 260 to 280). Upside-down angles around 180, and angles
     * between these bands, leave isLand unchanged.
     */
    private void setOrientationListener() {
        OrientationEventListener mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // ORIENTATION_UNKNOWN is reported when the device lies close to flat, and no
                // decision is made then.
                if (rotation == ORIENTATION_UNKNOWN) return;
                if (rotation > 350 || rotation < 10) {
                    if (isLand)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    isLand = false;
                } else {
                    if (rotation > 80 && rotation < 100) {
                        if (!isLand)
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        isLand = true;
                    } else {
                        if (rotation > 170 && rotation < 190) {
                            // 反向竖屏，不处理
                        } else {
                            if (rotation > 260 && rotation < 280) {
                                if (!isLand)
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                isLand = true;
                            }
                        }
                    }
                }
            }
        };
        // Listening starts only on devices whose sensor can report orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

    }

    /**
     * 获取评论
     */
    private void loadCommentsList() {
        if (newsId == null || newsId.equals(""))
            return;
        // Loading is marked before the request so the scroll listener cannot ask for another page
        // meanwhile; each callback clears it again.
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils
                .get();
        if (!token.equals(""))
            getBuilder.addHeader("token", token);
        // The first page has no commentId parameter. Hot comments, when present, are handed to the
        // adapter separately from the paged list.
        getBuilder
                .url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", newsId)
                .addParams("topicType", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        isLoadingMore = false;
                        tvCommentCount.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CommentModel commentModel = gson.fromJson(response, CommentModel.class);
                        if (commentModel == null || commentModel.getCode() != 0) {
                            isLoadingMore = false;
                            return;
                        }
                        List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                        if (hotCommentList != null && hotCommentList.size() > 0) {
                            commentAdapter.setHotCommentList(hotCommentList);
                        }

                        List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                        // An empty first page marks the end, keeps the paging cursor empty and
                        // hides the count badge.
                        if (commentBeanList == null || commentBeanList.size() <= 0) {
                            lastCommentId = "";
                            showNoMore();
                            tvCommentCount.setVisibility(View.GONE);
                        } else {
                            commentAdapter.setCommentData(commentBeanList);
                            commentAdapter.notifyDataSetChanged();
                            // The last record's id becomes the cursor for the next page. A page of
                            // fewer than 10 records is treated as the last one, and 10 or more
                            // shows the load-more footer; for example 7 records set the end footer
                            // and stop paging.
                            lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                            if (commentBeanList.size() < 10)
                                showNoMore();
                            else
                                showLoadMore();
                            // The badge uses the server's total, not the number of records loaded.
                            int count = commentModel.getPage().getTotal();

                            changeCommentCount(count);
                        }

                        isLoadingMore = false;
                    }
                });
    }

    /**
     * Stops paging and sets the adapter footer to type 1; showLoadMore sets type 0 and allows
     * paging again.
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
     * Loads the page after lastCommentId and appends it with setCommentData(..., true). An empty
     * page ends paging, and a short page is appended and then ends paging; later pages never
     * change the badge.
     */
    private void loadMoreCommentsList() {
        if (newsId == null || newsId.equals(""))
            return;
        if (noMoreComment)
            return;
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils
                .get();
        if (!token.equals(""))
            getBuilder.addHeader("token", token);
        getBuilder
                .url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", newsId)
                .addParams("topicType", "3")
                .addParams("commentId", lastCommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared first, so every later return still releases the scroll trigger.
                        isLoadingMore = false;
                        Gson gson = new Gson();
                        CommentModel commentModel = gson.fromJson(response, CommentModel.class);
                        if (commentModel == null || commentModel.getCode() != 0) {
                            return;
                        }
                        List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                        if (commentBeanList == null || commentBeanList.size() <= 0) {
                            showNoMore();
                            return;
                        }
                        commentAdapter.setCommentData(commentBeanList, true);
                        lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                        if (commentBeanList.size() < 10)
                            showNoMore();
                    }
                });
    }

    /**
     * Posts a new comment on the article. Empty text does nothing, and when checkLogin(1) returns
     * false it stops; loginSuccess calls this method again for case 1. A returned comment with
     * status above 0 is added to the adapter and the badge grows by one, any other answer toasts
     * the server's msg, and the input closes either way.
     */
    private void sendComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("") || !checkLogin(1))
            return;
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("topicId", newsId);
        params.put("content", commentMsg);
        params.put("topicType", "3");
        OkHttpUtils
                .post()
                .url(Constants.INTERFACE_URL + "/api/comment/save")
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Gson gson = new Gson();
                        SendCommentModel sendCommentModel = gson.fromJson(response, SendCommentModel.class);
                        CommentModel.RecordsBean comment = sendCommentModel.getComment();
                        if (sendCommentModel.getCode() != 0 || comment == null || comment.getStatus() <= 0) {
                            Toast.makeText(context, sendCommentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            commentAdapter.addComment(sendCommentModel.getComment());
                            changeCommentCount(commentCount + 1);
                        }
                        hideEditView();
                    }
                });
    }

    /**
     * Posts a reply to the comment in commentId, to the user in toUid. It uses type 2 with replyId
     * when answering a reply and type 1 when answering the comment itself. On success the reply is
     * added under row position, and hideEditView then clears the target.
     */
    private void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("") || !checkLogin(2))
            return;
        SjOkhttpUtils.showLoading(this);
        final Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        if (replyId != null && !replyId.equals("")) {
            params.put("replyType", "2");
            params.put("replyId", replyId);
        } else {
            params.put("replyType", "1");
        }
        params.put("content", commentMsg);
        params.put("toUid", toUid);
        OkHttpUtils
                .post()
                .url(Constants.INTERFACE_URL + "/api/commentreply/save")
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Gson gson = new Gson();
                        ReplyComentModel replyComentModel = gson.fromJson(response, ReplyComentModel.class);
                        int code = replyComentModel.getCode();
                        CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();
                        if (code != 0 || commentReply == null || commentReply.getStatus() <= 0) {
                            Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                            commentAdapter.addReply(position, commentReply);
                        }
                        hideEditView();
                    }
                });
    }

    private void likeComment() {
        if (!checkLogin(3))
            return;
        // The like is shown in the adapter before the request is sent. It is toggled back when the
        // request fails; both outcomes clear the reply state.
        commentAdapter.likeComment(position);
        // The index is copied so the callbacks toggle the same row even after position has been
        // cleared or changed.
        final int likePosition = position;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("commentId", commentId);
        OkHttpUtils
                .post()
                .url(Constants.INTERFACE_URL + "/api/clicklike/save")
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        commentAdapter.likeComment(likePosition);
                        clearReply();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // liked becomes true only when the body parses and code is 0; a parse
                        // failure or any other code also toggles the row back.
                        boolean liked = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                liked = true;
                                String result = jsonObject.getString("msg");
                                if (result.equals("success")) {
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!liked) {
                            commentAdapter.likeComment(likePosition);
                        }
                        clearReply();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks within one second of the last one; a runnable posted on the clicked view
        // resets the flag.
        if (noDoubleClick)
            return;
        noDoubleClick = true;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                noDoubleClick = false;
            }
        }, 1000);

        int vid = v.getId();
        // Back works without a network; every other action first checks connectivity and shows an
        // error toast when offline.
        if (vid == R.id.iv_back) {
            finish();
            return;
        }
        if (!InterNetStateUtils.isNetworkConnected(TanDetailActivity.this)) {
            Toast.makeText(this,
                    "网络错误，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (vid) {
            case R.id.tv_comm_send:
                // A set commentId means a target was chosen through clickReply, so the text is
                // sent as a reply.
                if (commentId != null) {
                    replyComment();
                } else {
                    sendComment();
                }
                break;
            case R.id.iv_share:
                // Module and click type are recorded on UserInfo before each share or collect.
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                // The toolbar share opens a custom share panel; the four share buttons below call
                // setweb directly, passing 1 to 4.
                UmimageUtils.shareByCustom(TanDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImage);
                break;
            case R.id.tv_share_wx:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(TanDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImage, 1);
                break;
            case R.id.tv_share_wxc:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(TanDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImage, 2);
                break;
            case R.id.tv_share_qq:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(TanDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImage, 3);
                break;
            case R.id.tv_share_wb:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(TanDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImage, 4);
                break;
            case R.id.iv_bottom_comment:
                jumpToCommentsDetail();
                break;
            case R.id.iv_collect:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("收藏");
                collect();
                break;
            case R.id.rl_float:
                jumpToShopDetail(brandId);
                break;
        }
    }

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        UserInfo.setModuleName("头条");
        UserInfo.setClickType("点赞");
        // Stores the like target and likes at once; replyId is emptied because a like never
        // targets a reply.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        replyId = "";
        likeComment();
    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {
        UserInfo.setModuleName("头条");
        UserInfo.setClickType("回复");
        // Stores the reply target, including the reply being answered when toReplyId is set, then
        // opens the input with a hint naming toUname; the send itself happens later from onClick.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        replyId = toReplyId;
        showEditView();
    }

    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        // Opens the reply detail page with the comment and its row index; request code 123 is what
        // onActivityResult uses to write the returned comment back into that row.
        Intent intent = new Intent(this, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "3");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void delComment(final int position, final String commentId, String toUid, final String text) {
        // The dialog offers delete only when the uid field equals the comment author's toUid.
        // Delete calls removeComment, and copy puts the text on the clipboard as plain text.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeComment(position, commentId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);

    }

    @Override
    public void delReply(final int position, final int replyIndex, final String commentId, final String toReplyId, final String text, String curId) {
        // Same dialog for a reply; delete is offered only when the uid field equals curId, and it
        // calls removeReply with the row and reply index.
        boolean isShowDel = uid.equals(curId);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeReply(position, replyIndex, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void updateItem(int position, String commentId) {
        // Reloads the replies of that row from the server.
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        // Tapping the empty-list placeholder opens the comment input.
        showEditView();
    }

    /**
     * Marks the reply deleted with a PUT that sets status -1. The row changes only when msg is
     * "success", any other msg is toasted, and a failed request shows nothing.
     */
    private void removeReply(final int position, final int replyIndex, String replyId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            formBuilder.add("status", "-1");
            OkHttpUtils
                    .put()
                    .url(Constants.INTERFACE_URL + "/api/commentreply/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("msg").equals("success")) {
                                    commentAdapter.delReply(position, replyIndex);
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the comment deleted on the server with a PUT that sets status -1; without a connection
     * it only shows a toast.
     */
    private void removeComment(final int position, String commentId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
            // The comment is removed locally and the count reduced only after the server answers
            // with msg "success". A failed request or a non-success msg only shows a toast.
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commentId);
            formBuilder.add("status", "-1");
            OkHttpUtils
                    .put()
                    .url(Constants.INTERFACE_URL + "/api/comment/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("msg").equals("success")) {
                                    commentAdapter.delComment(position);
                                    // Example: a badge of 12 drops to 11; at 1 it reaches 0 and
                                    // changeCommentCount hides it.
                                    changeCommentCount(commentCount - 1);
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 补齐某条评论的回复列表
     */
    private void loadReplyListById(final int position, final String commentId) {
        // A null or empty id skips the request. It asks for the comment's replies with sizePage 3
        // and replaces the row's replies only when some come back, so an empty answer leaves the
        // row as it is.
        if (commentId == null || commentId.equals(""))
            return;
        // Shares isLoadingMore with comment paging, so the scroll listener holds off while this
        // request runs.
        isLoadingMore = true;
        OkHttpUtils
                .get()
                .url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addHeader("token", token)
                .addParams("commentId", commentId)
                .addParams("replyType", "3")
                .addParams("sizePage", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除回复", "补齐" + commentId + "下" + response);
                        Gson gson = new Gson();
                        ReplyDetailModel replyDetail = gson.fromJson(response, ReplyDetailModel.class);
                        if (replyDetail == null || replyDetail.getCode() != 0) {
                            isLoadingMore = false;
                            return;
                        }
                        List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                        if (replyList != null && replyList.size() > 0) {
                            commentAdapter.updateItemReply(position, replyList);
                        }
                        isLoadingMore = false;
                    }
                });

    }

    /**
     * Container of the real input; it takes focus when the input closes, so the EditText loses it.
     */
    LinearLayout llRealEdit;

    /**
     * Swaps the placeholder bar for the real input, shows both dim overlays, focuses the field and
     * opens the keyboard; the hint names the reply target when toUname is set.
     */
    private void showEditView() {
        llJiaEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        if (toUname != null && !toUname.equals(""))
            mEditText.setHint("回复 " + toUname);
        else
            mEditText.setHint("发表你的评论...");
        SoftKeyboardUtils.showSoftKeyboard(context, mEditText);
    }

    /**
     * Restores the placeholder bar, hides the overlays and keyboard and empties the field; the
     * clearReply at the end makes the next send a new comment unless a reply target is chosen
     * again.
     */
    private void hideEditView() {
        llJiaEdit.setVisibility(View.VISIBLE);
        llRealEdit.requestFocus();
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        clearReply();
    }

    /**
     * A null or empty brand id does nothing. After opening the brand page it also reports the
     * mobile-playback flag, as onDestroy does.
     */
    private void jumpToShopDetail(String brandId) {
        if (brandId == null || brandId.equals(""))
            return;
        Intent intent = new Intent(this, BrandDetailActivity.class);
        intent.putExtra("brandId", brandId);
        startActivity(intent);
        send4GToRn();

    }

    private void jumpToCommentsDetail() {
        Intent intent = new Intent(this, NewsCommentDetailActivity.class);
        intent.putExtra("newsId", newsId);
        startActivity(intent);
    }

    /**
     * Chooses add or remove from isCollect once checkLogin(0) passes. Success is any body
     * containing "success"; only then do the flag and icon flip and the refresh event go out,
     * while a failure toasts and leaves both unchanged.
     */
    private void collect() {
        if (!checkLogin(0))
            return;
        if (!isCollect) {
            SjOkhttpUtils.showLoading(this);
            //收藏
            OkHttpUtils
                    .post()
                    .url(Constants.INTERFACE_URL + "/api/news/newsCollection")
                    .addHeader("token", token)
                    .addParams("newsId", newsId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            SjOkhttpUtils.cancleLoading();
                            Toast.makeText(TanDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SjOkhttpUtils.cancleLoading();
                            if (response != null && response.contains("success")) {
                                isCollect = true;
                                ivCollect.setImageResource(R.drawable.icon_news_collect_true);
                                Toast.makeText(TanDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                //发送刷新收藏信息
                                SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
                            } else
                                Toast.makeText(TanDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (isCollect) {
            SjOkhttpUtils.showLoading(this);
            //取消收藏
            OkHttpUtils
                    .post()
                    .url(Constants.INTERFACE_URL + "/api/news/cleanNewsCollection")
                    .addHeader("token", token)
                    .addParams("newsId", newsId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            SjOkhttpUtils.cancleLoading();
                            Toast.makeText(TanDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SjOkhttpUtils.cancleLoading();
                            if (response != null && response.contains("success")) {
                                isCollect = false;
                                ivCollect.setImageResource(R.drawable.icon_news_collect_blk);
                                Toast.makeText(TanDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                //发送刷新收藏信息
                                SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
                            } else
                                Toast.makeText(TanDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 comes from replyDetail, and the returned index and comment replace that row; every
        // other result, including share results, is passed to UMShareAPI.
        if (requestCode == 123) {
            int index = data.getIntExtra("index", 0);
            CommentModel.RecordsBean recordsBean = data.getParcelableExtra("comment");
            commentAdapter.updateItem(index, recordsBean);
        } else {
            /**
             * 分享结果回调
             */
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Photo viewer, created on first use and reused; showImgDetail adds it to flRoot and
     * hideImgDetail removes it.
     */
    SjPhotoList photos;

    /**
     * Runs its work on the UI thread because the JavaScript bridge calls it from a background
     * thread. It pauses the video, finds the start index of the tapped URL in photoUrls and fills
     * flRoot with the viewer using a layout transition; tapping the viewer closes it.
     */
    private void showImgDetail(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mediaView.hostPause();
                int position = photoUrls.indexOf(url);
                if (photos == null)
                    photos = new SjPhotoList(TanDetailActivity.this);
                photos.setPhotoUrl(photoUrls, position);
                photos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideImgDetail();
                    }
                });
                LayoutTransition mLayoutTransition = AnimationUtil.getLayoutTranstion();
                flRoot.setLayoutTransition(mLayoutTransition);
                flRoot.addView(photos, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                isLookPhoto = true;
            }
        });
    }

    /**
     * Resumes the video, removes the viewer if one was created, and clears isLookPhoto so Back
     * leaves the page again.
     */
    private void hideImgDetail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mediaView.hostResume();
                if (photos != null)
                    flRoot.removeView(photos);
                isLookPhoto = false;
            }
        });
    }

    /**
     * 发送离开界面4G是否播放事件
     */
    private void send4GToRn() {
        // Sends status "1" only when mobile playback is allowed; otherwise nothing is sent.
        if (MediaHolder.playOn4G) {
            WritableMap map = Arguments.createMap();
            map.putString("status", "1");
            SendCommModuleEvent.sendCustomEvent("LBPushVideoPlayTipStatusNotification", map);
        }
    }

    /**
     * Resets every reply and like target field; commentId becomes null so onClick posts a new
     * comment next, and an empty toUname resets the input hint.
     */
    private void clearReply() {
        position = -1;
        replyIndex = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    /**
     * Does nothing when the count is unchanged. Zero or less hides the badge, 1 to 99 is shown as
     * is, and anything higher is shown as "99+"; for example 150 shows "99+" and 0 hides the
     * badge.
     */
    private void changeCommentCount(int count) {
        if (commentCount == count)
            return;
        commentCount = count;
        if (commentCount <= 0)
            tvCommentCount.setVisibility(View.GONE);
        else {
            tvCommentCount.setVisibility(View.VISIBLE);
            String s;
            if (commentCount <= 99)
                s = commentCount + "";
            else
                s = "99+";
            tvCommentCount.setText(s);
        }
    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
        // Resumes the action that was waiting for login; cases 0 to 3 are the codes that collect,
        // sendComment, replyComment and likeComment pass to checkLogin.
        switch (loginEvent) {
            case 0:
                collect();
                break;
            case 1:
                sendComment();
                break;
            case 2:
                replyComment();
                break;
            case 3:
                likeComment();
                break;
        }
    }

    @Override
    public void loginFailed() {
        super.loginFailed();
        // A cancelled or failed login drops any pending reply or like target.
        clearReply();
    }

    /**
     * Adds spacing on the left, right and bottom of each recommended card, doubling the left edge
     * of the first card and the right edge of the last. Example: with 18 px the first card gets 36
     * px on its left, and middle cards get 18 px on each side.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.left = space * 2;
            else if (parent.getChildAdapterPosition(view) == mAdapter.getItemCount() - 1)
                outRect.right = space * 2;
        }
    }
}
