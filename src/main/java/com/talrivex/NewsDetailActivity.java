/*
 * Shows one news article in a WebView, with a bar for the article's brand, a row of recommended
 * brands, and a paged comment list that supports replies, likes, deletion, collecting and sharing.
 * onCreate reads the article id from the intent; if there is none it switches to the
 * deleted-article layout, and otherwise it builds the views and starts three separate requests:
 * the article, the recommended brands and the first comment page. Comment adapter callbacks store
 * a reply target (position, commentId, toUid, toUname, replyId). The send button, likes and the
 * edit box read that target, and clearReply resets it after each action or cancel. Actions that
 * need a login pass a number to checkLogin, and loginSuccess runs the action that matches that
 * number again. Tapping an image in the article opens a full-screen photo list over the root
 * layout, and full-screen video is placed in the window's decor view.
 */
package com.talrivex;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.talrivex.utils.DateUtils;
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
import com.talrivex.view.ComDelDialog;
import com.talrivex.view.photo.SjPhotoList;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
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
 * 头条详情界面
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener {
    /**
     * Root frame of the article layout. The photo viewer is added on top of it when an image is
     * tapped and removed again by hideImgDetail.
     */
    FrameLayout flroot;
    /**
     * Outer scroll container. Its offset sets the toolbar title and triggers comment paging. It
     * stays invisible until the WebView reports 75% progress.
     */
    NestedScrollView mScrollView;
    Activity context;
    LinearLayout llToolBar;
    ImageView ivBack;
    TextView tvToolTitle;
    String newsId;//新闻ID
    ImageView ivShare;
    TextView newsTitle;//标题
    TextView newsTime;
    WebView wvContent;
    TextView tvShareWx;
    TextView tvShareWxc;
    TextView tvShareQQ;
    TextView tvShareWb;
    LinearLayout llRecommend;//相关推荐
    RecyclerView mRecyclerView;//相关推荐列表
    /**
     * Filled by loadRecommendList and read by reCommAdapter. It is null until that request
     * succeeds, and the adapter treats null as zero items.
     */
    List<RecommendBrand.ListBean> recommendBrandList;//推荐列表
    RelativeLayout rlFloat;//浮在底部的品牌信息
    TextView tvBrand;//品牌名
    TextView tvJoinFee;//加盟费
    ImageView ivLogo;//品牌logo
    /**
     * onCreate appends the article id and ".html" to this base, so for id 42 the shared link ends
     * in "/m_newsContent/42.html".
     */
    String shareUrl = "https://m.newsportal.example/m_newsContent/";//分享链接
    String shareTitle;//分享标题
    String shareDesc;//分享描述
    RecyclerView rlAllComm;//全部评论列表
    CommentAdapter commentAdapter;
    /**
     * Cursor sent to the next page request. It is the id of the last comment in the most recent
     * page, and it is set back to empty when the first page has no comments.
     */
    String lastCommentId = "";//最后一条评论的commentID
    /**
     * True while a comment page or a reply refresh is in flight. The scroll listener checks it so
     * it does not start another page request on top of one that is running.
     */
    boolean isLoadingMore = false;//是否正在加载更多
    /**
     * Set by showNoMore and cleared by showLoadMore. Once it is true, reaching the bottom no
     * longer fetches anything.
     */
    boolean noMoreComment = false;//是否没有更多评论
    /**
     * Comment chosen by a like or reply callback. When it is non-null, the send button posts a
     * reply instead of a new comment.
     */
    String commentId;//评论ID
    /**
     * Row index of the chosen comment. It is -1 when nothing is chosen, and clearReply sets it
     * back to -1 after each action.
     */
    int position = -1;//评论位置
    int replyIndex = -1;//回复位置
    /**
     * Placeholder bar shown at rest. Tapping it hides it and brings up the real input bar through
     * showEditView.
     */
    LinearLayout llJiaEdit;//假的底部回复
    LinearLayout llRealEdit;
    TextView tvSend;//发送
    ImageView ivComments;//评论图标
    ImageView ivCollect;//收藏
    TextView tvCommentCount;//评论数量
    EditText mEditText;//输入框
    /**
     * Overlay shown while editing. Tapping it cancels the edit through hideEditView, which also
     * clears the reply target.
     */
    View vMeng;//蒙层
    View vMengTop;
    String toUid;
    String toUname;//被回复评论用户名
    /**
     * Empty when replying to a comment and set when replying to a reply. replyComment uses it to
     * choose replyType.
     */
    String replyId;//被回复回复的ID
    boolean isCollect = false;//是否收藏
    private String brandId;
    String shareImage;//图片的url
    /**
     * Debounce flag for onClick. After one click is accepted, every click is ignored until a
     * posted task clears the flag one second later.
     */
    boolean noDoubleClick = false;

    /**
     * Image URLs parsed from the article HTML. showImgDetail looks up the tapped image in this
     * list to find which photo the viewer opens first.
     */
    List<String> photoUrls;//图片列表

    //文章状态
    int status;

    /**
     * Full-screen photo viewer. It is created on the first image tap and reused for later taps.
     */
    SjPhotoList photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        context = this;
        // The id comes only from the "id" extra. Every loader below also checks it for null or
        // empty before making a request.
        newsId = getIntent().getStringExtra("id");
        // With no id, nothing is bound or loaded, so wvContent stays null and onDestroy skips
        // releasing the WebView.
        if (newsId == null) {
            showDel();
            return;
        }
        // Done exactly once per creation, so the share link holds a single id suffix.
        shareUrl += newsId + ".html";
        initView();
        // The three loads run in parallel and update separate parts of the screen, so their
        // callbacks can finish in any order.
        loadData();//刷新页面
        loadRecommendList();
        loadCommentsList();//评论
    }

    /**
     * Replaces the whole content view with the deleted-article layout. The only action there is
     * the back button, which finishes the activity. It is used both for a missing id and for an
     * article whose status is not 1.
     */
    private void showDel() {
        setContentView(R.layout.news_del_content);
        ImageView delBack = findViewById(R.id.iv_delback);
        delBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wvContent != null) {
            // Loading a blank page first stops any media or scripts on the page before the WebView
            // is dismantled.
            wvContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvContent.clearHistory();
            wvContent.setWebViewClient(null);
            wvContent.setWebChromeClient(null);
            ((ViewGroup) wvContent.getParent()).removeView(wvContent);
            wvContent.destroy();
            wvContent = null;
        }
    }

    private void initView() {
        flroot = findViewById(R.id.fl_root);
        llToolBar = findViewById(R.id.ll_toolbar);
        // Tapping the toolbar scrolls the article back to the top (see the ll_toolbar case in
        // onClick).
        llToolBar.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        tvToolTitle = findViewById(R.id.tv_tool_title);
        ivBack.setOnClickListener(this);
        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        newsTitle = findViewById(R.id.tv_news_title);
        newsTime = findViewById(R.id.tv_news_time);
        wvContent = findViewById(R.id.tv_news_content);
        // The client is set before the settings and the chrome client, so link handling and the
        // image-click script are in place before any content is loaded.
        wvContent.setWebViewClient(webViewClient);
        setUpWebViewDefaults(wvContent);
        setChromeClient(wvContent);
        llRecommend = findViewById(R.id.ll_recommend);
        mRecyclerView = findViewById(R.id.rv_commend);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(llm);
        // reCommAdapter is a field created with the activity, so it already exists here. It shows
        // no items until recommendBrandList is filled.
        mRecyclerView.setAdapter(reCommAdapter);
        // Gives every recommended item a 6 dp gap, and doubles it at the outer edges of the row
        // (see SpacesItemDecoration).
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dp2px(this, 6)));
        tvShareWx = findViewById(R.id.tv_share_wx);
        tvShareWx.setOnClickListener(this);
        tvShareWxc = findViewById(R.id.tv_share_wxc);
        tvShareWxc.setOnClickListener(this);
        tvShareQQ = findViewById(R.id.tv_share_qq);
        tvShareQQ.setOnClickListener(this);
        tvShareWb = findViewById(R.id.tv_share_wb);
        tvShareWb.setOnClickListener(this);

        rlFloat = findViewById(R.id.rl_float);
        rlFloat.setOnClickListener(this);
        tvBrand = findViewById(R.id.tv_brand);
        tvJoinFee = findViewById(R.id.tv_price);
        ivLogo = findViewById(R.id.iv_logo);

        rlAllComm = findViewById(R.id.rl_all_comm);
        LinearLayoutManager comllm = new LinearLayoutManager(this);
        rlAllComm.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setItemBtClickListener(this);
        rlAllComm.setAdapter(commentAdapter);
        // With nested scrolling off, the comment list grows inside the outer NestedScrollView.
        // Reaching the bottom of that outer view is what pages in more comments.
        rlAllComm.setNestedScrollingEnabled(false);
        llJiaEdit = findViewById(R.id.ll_jia_edit);
        ivComments = findViewById(R.id.iv_bottom_comment);
        tvCommentCount = findViewById(R.id.tv_counts);
        ivComments.setOnClickListener(this);
        ivCollect = findViewById(R.id.iv_collect);
        ivCollect.setOnClickListener(this);
        llJiaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditView();
            }
        });
        llRealEdit = findViewById(R.id.ll_real_edit);
        mEditText = findViewById(R.id.et_comm_content_send);
        InputMaxLengthUtil.setMaxLength(mEditText);
        tvSend = findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);
        vMeng = findViewById(R.id.v_meng_bottom);
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();

            }
        });
        vMengTop = findViewById(R.id.v_meng_top);
        mScrollView = findViewById(R.id.scroll_view);
        // The listener does two jobs: it toggles the toolbar title around a 5 px threshold, and it
        // starts paging when the bottom is reached.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // The title changes only when the offset crosses 5. For example, scrolling from 3
                // to 8 copies the article title into the toolbar, and going from 8 back to 2
                // clears it; moving between 8 and 40 changes nothing.
                if (y > 5 && oldY <= 5) {
                    tvToolTitle.setText(newsTitle.getText());
                } else if (y <= 5 && oldY > 5) {
                    tvToolTitle.setText("");
                }
                // Bottom test. If the scroll view is 1000 px tall and its child is 3000 px tall,
                // the bottom counts as reached once y is at least 2000.
                boolean isToBottom = mScrollView.getHeight() + y >= mScrollView.getChildAt(0).getHeight();
                // Both flags must be clear. A request already in flight, or a final page already
                // received, stops repeated scroll events from requesting more.
                if (isToBottom && !isLoadingMore && !noMoreComment) {
                    loadMoreCommentsList();
                }
            }
        });
        // Both stay hidden until the content arrives. onProgressChanged reveals the scroll view,
        // and a successful loadData reveals the float bar.
        mScrollView.setVisibility(View.INVISIBLE);
        rlFloat.setVisibility(View.INVISIBLE);
    }

    private void loadData() {
        if (newsId == null || newsId.equals("")) {
            return;
        }
        // The loading indicator is cancelled in both callbacks, so it is dismissed on success, on
        // failure and on a non-zero code.
        SjOkhttpUtils.showLoading(this);
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/news/newsDetails")
                .addHeader("token", token)
                .addParams("id", newsId)
                .addParams("resource", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Toast.makeText(context, "加载错误，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        // Only a non-null model with code 0 counts as success. Any other result
                        // shows the same retry toast as a network error.
                        NewsModel news = new Gson().fromJson(response, NewsModel.class);
                        if (news != null && news.getCode() == 0) {
                            // The float bar is shown before setNewsContent runs. That method may
                            // hide the bar again when brand data is missing, or replace the whole
                            // layout when the article status is not 1.
                            rlFloat.setVisibility(View.VISIBLE);
                            NewsModel.NewsBean newsBean = news.getNews();
                            //加载信息
                            setNewsContent(newsBean);
                            SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
                            // Records the article as read only after a successful load, so failed
                            // loads are not recorded.
                            saveRead();
                        } else {
                            Toast.makeText(context, "加载错误，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void saveRead() {
        // Tells the JavaScript side which article was opened through a React map holding
        // articleId, then saves the id to the locally stored list.
        WritableMap map = Arguments.createMap();
        map.putString("articleId", newsId);
        SendCommModuleEvent.sendCustomEvent("LBSendArticleIdNotification", map);
        //保存到缓存列表里面
        List<String> itemopen = SharedPreferencesUtils.getList(NewsDetailActivity.this, "itemopen");
        // Both branches append the id and save the list. The only difference is that a new list is
        // created when none is stored. Reopening the same article appends its id again, so the
        // stored list can hold duplicates.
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
     * 赋值页面
     *
     * @param newsBean
     */
    private void setNewsContent(NewsModel.NewsBean newsBean) {
        status = newsBean.getStatus();
        // Any status other than 1 switches to the deleted-article layout. None of the fields below
        // are filled in that case.
        if (status != 1) {
            showDel();
            return;
        }
        isCollect = newsBean.isCollection();
        // Only the collected icon is set here. When the article is not collected, the icon stays
        // as the layout defines it.
        if (isCollect) {
            ivCollect.setImageResource(R.drawable.icon_news_collect_true);
        }
        String brandName = newsBean.getBrandName();
        brandId = newsBean.getBrandId();
        String title = newsBean.getNewsTitle();
        //设置时间
        long count = newsBean.getTime();
        newsTitle.setText(title);
        // The time value is passed unchanged to DateUtils.CalculateTime, which produces the
        // displayed text.
        newsTime.setText(DateUtils.CalculateTime(count));
        //使用自定义方式加载图片 正则获取html中的图片
        String newsContent = newsBean.getContent();

        // Wraps the HTML fragment in a full page. It fixes the viewport to the device width with
        // user zoom off, asks that no referrer be sent, adds 16px margins, and scales images,
        // videos and iframes to the full width.
        String html1 = "<!DOCTYPE html> <html> <head><meta charset=\"utf-8\"> <meta name=\"viewport\" " +
                "content=\"width=device-width,initial-scale=1,user-scalable=0\"><meta name=\"referrer\" " +
                "content=\"never\"><style type=\"text/css\">body{margin:16px}img{width: 100%;height:auto;} " +
                "video{width: 100%;}iframe{width: 100%;} p{color:#333333;line-height:1.8;}</style></head><body >";
        String html2 = "</body></html>";

        // Adds the nodownload control list to every "<video" opening tag by plain text
        // replacement. Tags that already carry the attribute are not checked.
        newsContent = newsContent.replace("<video", "<video controlslist=\"nodownload\"");
        //根据正则获取html格式数据中的图片数组
        photoUrls = WebViewUtil.getImagePath(newsContent);

        // After this load starts, the chrome client's progress callback makes the scroll view
        // visible at 75%.
        wvContent.loadDataWithBaseURL(null, html1 + newsContent + html2, "text/html", "utf-8", null);
        String brandphoto = newsBean.getBrandLogo();

        // If any one of id, name or logo is missing, the whole brand bar is removed from the
        // layout.
        if (brandId == null || brandName == null || brandphoto == null) {
            rlFloat.setVisibility(View.GONE);//底部品牌可能会为空
        } else {
            tvBrand.setText(brandName);
            int fee = newsBean.getBrandJoiningFee();
            // The fee goes through TanDetailActivity.formatFee, and "起" is appended to the result.
            tvJoinFee.setText(TanDetailActivity.formatFee(fee) + "起");
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(this).load(brandphoto).apply(options).into(ivLogo);
        }
        // These share values stay null until the article loads. Share clicks before that pass
        // nulls to UmimageUtils.
        shareTitle = newsBean.getShareTitle();
        shareDesc = newsBean.getShareContent();
        shareImage = newsBean.getShareImg();
    }

    private void loadRecommendList() {
        if (newsId == null || newsId.equals("")) {
            return;
        }
        // Unlike the article request, this request sends no token header.
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/newsbrand/newsBrandRecommendList")
                .addParams("newsId", newsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error and an empty list both hide the section. A response with
                        // a non-zero code leaves the section as it was.
                        llRecommend.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RecommendBrand recommendBrand = new Gson().fromJson(response, RecommendBrand.class);
                        if (recommendBrand != null && recommendBrand.getCode() == 0) {
                            recommendBrandList = recommendBrand.getList();
                            if (recommendBrandList == null || recommendBrandList.size() <= 0) {
                                llRecommend.setVisibility(View.GONE);
                            } else {
                                llRecommend.setVisibility(View.VISIBLE);
                                // The adapter reads recommendBrandList directly, so assigning the
                                // list and then notifying is enough to refresh the row.
                                reCommAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void loadCommentsList() {
        if (newsId == null || newsId.equals("")) {
            return;
        }
        // Setting this flag keeps the scroll listener from starting a next-page request while the
        // first page is still loading.
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when the token is not empty, so comments can load when
        // the user is logged out.
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", newsId).addParams("topicType", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                        tvCommentCount.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                            if (hotCommentList != null && hotCommentList.size() > 0) {
                                // Hot comments are passed to the adapter only when the hot page
                                // has some. An empty hot page leaves the adapter's hot list
                                // untouched.
                                commentAdapter.setHotCommentList(hotCommentList);
                            }
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();

                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                commentAdapter.setCommentData(commentBeanList);
                                // The last id on this page becomes the cursor that
                                // loadMoreCommentsList sends as commentId.
                                lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                                // A page size of 10 marks a full page. For example, 10 comments
                                // keep the load-more footer, while 7 comments mean there is
                                // nothing further to load.
                                if (commentBeanList.size() < 10) {
                                    showNoMore();
                                } else {
                                    showLoadMore();
                                }
                                //评论总数
                                int count = commentModel.getPage().getTotal();
                                changeCommentCount(count);
                            } else {
                                lastCommentId = "";
                                showNoMore();
                                changeCommentCount(0);
                            }
                        }
                        // Cleared after any response, including a non-zero code. On a non-zero
                        // code, the cursor and footer keep their previous values.
                        isLoadingMore = false;
                    }
                });
    }

    private void showNoMore() {
        noMoreComment = true;
        // Footer type 1 is shown together with noMoreComment set to true. Footer type 0 is shown
        // together with it cleared.
        commentAdapter.setFooterType(1);
    }

    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }

    private void loadMoreCommentsList() {
        // The noMoreComment check repeats the guard in the scroll listener, so paging stops even
        // if this method is called directly.
        if (newsId == null || newsId.equals("") || noMoreComment) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", newsId).addParams("topicType", "3")
                .addParams("commentId", lastCommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared before parsing, so a later scroll can fetch again
                        // even if the response has a non-zero code.
                        isLoadingMore = false;
                        CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                // The true argument appends this page to the comments already
                                // shown instead of replacing them.
                                commentAdapter.setCommentData(commentBeanList, true);
                                lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                                // A short page ends paging. A full page leaves the footer and
                                // noMoreComment as they were, so the next bottom scroll fetches
                                // again.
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

    private void sendComment() {
        String commentMsg = mEditText.getText().toString().trim();
        // Blank input returns without feedback. The 1 given to checkLogin is the same number
        // loginSuccess uses to call sendComment again.
        if (commentMsg.equals("") || !checkLogin(1)) {
            return;
        }
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("topicId", newsId);
        params.put("content", commentMsg);
        params.put("topicType", "3");
        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/comment/save").addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        SendCommentModel sendCommentModel = new Gson().fromJson(response, SendCommentModel.class);
                        CommentModel.RecordsBean comment = sendCommentModel.getComment();
                        // A post counts as saved only when the code is 0, a comment is returned
                        // and that comment's status is above 0. In any other case the server's msg
                        // is shown.
                        if (sendCommentModel.getCode() != 0 || comment == null || comment.getStatus() <= 0) {
                            Toast.makeText(context, sendCommentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            commentAdapter.addComment(sendCommentModel.getComment());
                            // Raises the badge by one. For example, 9 becomes 10, and 99 becomes
                            // 100, which is displayed as "99+".
                            changeCommentCount(commentCount + 1);
                        }
                        // Runs on success and on rejection alike. It empties the box, hides the
                        // keyboard and clears the reply target.
                        hideEditView();
                    }
                });
    }

    private void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        // The 2 given to checkLogin matches the loginSuccess case that calls replyComment.
        if (commentMsg.equals("") || !checkLogin(2)) {
            return;
        }
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        // With no replyId the reply is sent as type "1" to the comment itself. Otherwise it is
        // sent as type "2" with the replyId of the reply being answered.
        if (replyId == null || replyId.equals("")) {
            params.put("replyType", "1");
        } else {
            params.put("replyType", "2");
            params.put("replyId", replyId);
        }
        params.put("content", commentMsg);
        // toUid comes from the adapter callback. clearReply resets it to an empty string, not to
        // null.
        params.put("toUid", toUid);
        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/commentreply/save").addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        ReplyComentModel replyComentModel = new Gson().fromJson(response, ReplyComentModel.class);
                        int code = replyComentModel.getCode();
                        CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();
                        if (code != 0 || commentReply == null || commentReply.getStatus() <= 0) {
                            Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                            // The reply is added under the row stored in position when the
                            // response arrives. hideEditView then resets that position to -1.
                            commentAdapter.addReply(position, commentReply);
                        }
                        hideEditView();
                    }
                });
    }

    private void likeComment() {
        if (!checkLogin(3)) return;
        // The like is shown in the adapter before the server answers, and it is toggled back when
        // the request fails.
        commentAdapter.likeComment(position);
        // The row is copied here because clearReply, or another click, can change position before
        // the response arrives. The rollback must toggle the same row that was toggled
        // optimistically.
        final int likePosition = position;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("commentId", commentId);
        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/clicklike/save").addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commentAdapter.likeComment(likePosition);
                        clearReply();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that cannot be parsed, or a code other than 0, counts as failure
                        // and toggles the like back.
                        boolean liked = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
                                liked = true;
                                jsonObject.getString("msg").equals("success");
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
        // Debounce: the first click sets the flag, and every click in the next 1000 ms returns
        // here without acting.
        if (noDoubleClick) return;
        noDoubleClick = true;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                noDoubleClick = false;
            }
        }, 1000);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comm_send:
                // commentId is set only by clickPrise or clickReply and is cleared by clearReply.
                // A non-null value therefore means a reply target is still active.
                if (commentId != null) {
                    replyComment();//回复
                } else {
                    sendComment();//评论
                }
                break;
            case R.id.ll_toolbar:
                mScrollView.fling(0);
                mScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.iv_share:
                // Every share button and the collect button first tag UserInfo with the module
                // name and the click type.
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.shareByCustom(this, shareUrl, shareTitle, shareDesc, shareImage);
                break;
            case R.id.tv_share_wx:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                // The last argument selects the channel for each inline share button: 1 for
                // tv_share_wx, 2 for wxc, 3 for qq and 4 for wb.
                UmimageUtils.setweb(this, shareUrl, shareTitle, shareDesc, shareImage, 1);
                break;
            case R.id.tv_share_wxc:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(this, shareUrl, shareTitle, shareDesc, shareImage, 2);
                break;
            case R.id.tv_share_qq:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(this, shareUrl, shareTitle, shareDesc, shareImage, 3);
                break;
            case R.id.tv_share_wb:
                UserInfo.setModuleName("头条");
                UserInfo.setClickType("分享");
                UmimageUtils.setweb(this, shareUrl, shareTitle, shareDesc, shareImage, 4);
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
                // jumpToShopDetail returns without doing anything when brandId is null or empty,
                // as it is when the article has no brand.
                jumpToShopDetail(brandId);
                break;
        }
    }

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        //点赞
        UserInfo.setModuleName("头条");
        UserInfo.setClickType("点赞");
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = "";
        likeComment();
    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {
        //回复
        UserInfo.setModuleName("头条");
        UserInfo.setClickType("回复");
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        //评论详情
        Intent intent = new Intent(this, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "3");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void delComment(int position, String commentId, String uid, String text) {
        //复制 删除
        boolean isShowDel = this.uid.equals(uid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    //删除
                    removeComment(position, commentId);
                } else if (v.getId() == R.id.tv_copy) {
                    //复制
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    // The comment text is copied to the clipboard as plain text labelled "text".
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void delReply(int position, int replyIndex, String commentId, String toReplyId, String text, String uid) {
        //复制  删除
        boolean isShowDel = this.uid.equals(uid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    //删除
                    removeReply(position, replyIndex, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    //复制
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void updateItem(int position, String commentId) {
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        showEditView();
    }

    private void removeReply(int position, int replyIndex, String replyId) {
        // With no network, only a toast is shown and no request is made.
        if (InterNetStateUtils.isNetworkConnected(context)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            // The deletion request sends the reply's id together with status -1 to the update
            // endpoint.
            formBuilder.add("status", "-1");
            OkHttpUtils.put()
                    .url(Constants.INTERFACE_URL + "/api/commentreply/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        // When the request fails, the list stays as it is and no message is shown.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Success is judged by msg being "success", not by a code. Any
                                // other msg is shown to the user as it is.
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

    private void removeComment(int position, String commentId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
            // The comment is removed and the count lowered locally only after the server answers
            // with msg "success". A failed request or response only shows a toast.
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
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("msg").equals("success")) {
                                    commentAdapter.delComment(position);
                                    // Lowers the badge by one. For example, 1 becomes 0, and
                                    // changeCommentCount then hides the badge.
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

    private void loadReplyListById(int position, String commentId) {
        if (commentId == null || commentId.equals("")) {
            return;
        }
        // Shares the paging flag, so a bottom scroll while this request runs does not start a
        // comment page request.
        isLoadingMore = true;
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addHeader("token", token)
                .addParams("commentId", commentId)
                .addParams("replyType", "3")
                .addParams("sizePage", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除回复", "补齐" + commentId + "下" + response);
                        ReplyDetailModel replyDetail = new Gson().fromJson(response, ReplyDetailModel.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {
                            List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                            if (replyList != null && replyList.size() > 0) {
                                // Replaces that row's replies only when the list is non-empty. An
                                // empty list leaves the row unchanged.
                                commentAdapter.updateItemReply(position, replyList);
                            }
                        }
                        isLoadingMore = false;
                    }
                });
    }

    private void showEditView() {
        // Swaps the placeholder bar for the overlays and the real input. vMeng and vMengTop both
        // cover the screen while typing.
        llJiaEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        // A stored toUname turns the hint into "回复 name". When it is empty or null, the generic
        // comment hint is used.
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }
        SoftKeyboardUtils.showSoftKeyboard(context, mEditText);
    }

    private void hideEditView() {
        llJiaEdit.setVisibility(View.VISIBLE);
        // Focus moves to the input's container so the EditText loses focus as the keyboard is
        // hidden.
        llRealEdit.requestFocus();
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        // Every close clears the reply target, so the next text sent becomes a new comment unless
        // another reply is chosen.
        clearReply();
    }

    /**
     * 点击收藏按钮
     */
    private void collect() {
        // The 0 given to checkLogin matches the loginSuccess case that calls collect again.
        if (!checkLogin(0)) {
            return;
        }
        // isCollect selects the endpoint. false collects the article, and true removes it from the
        // collection.
        if (!isCollect) {
            SjOkhttpUtils.showLoading(this);
            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/news/newsCollection")
                    .addHeader("token", token)
                    .addParams("newsId", newsId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            SjOkhttpUtils.cancleLoading();
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SjOkhttpUtils.cancleLoading();
                            // Success means the body contains "success" anywhere. On success, the
                            // flag and icon change and the controller event is sent.
                            if (response != null && response.contains("success")) {
                                isCollect = true;
                                ivCollect.setImageResource(R.drawable.icon_news_collect_true);
                                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
                            } else {
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if (isCollect) {
            SjOkhttpUtils.showLoading(this);
            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/news/cleanNewsCollection")
                    .addHeader("token", token)
                    .addParams("newsId", newsId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            SjOkhttpUtils.cancleLoading();
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SjOkhttpUtils.cancleLoading();
                            if (response != null && response.contains("success")) {
                                isCollect = false;
                                ivCollect.setImageResource(R.drawable.icon_news_collect_blk);
                                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
                            } else {
                                Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void jumpToShopDetail(String brandId) {
        // Used by both the float bar and the recommended items. A missing id does nothing.
        if (brandId == null || brandId.equals("")) {
            return;
        }
        Intent intent = new Intent(this, BrandDetailActivity.class);
        intent.putExtra("brandId", brandId);
        startActivity(intent);
    }

    /**
     * 评论列表
     */
    private void jumpToCommentsDetail() {
        Intent intent = new Intent(this, NewsCommentDetailActivity.class);
        intent.putExtra("newsId", newsId);
        startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUpWebViewDefaults(WebView webView) {
        //webview的设置
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the image-click script injected in onPageFinished and for the
        // bridge registered below.
        settings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setUseWideViewPort(true);// 使用宽视口
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(false);// 不支持缩放
        settings.setDomStorageEnabled(true);//开启DOM storage API 功能
        settings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        //隐藏水平和垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //支持一点页面调试
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Registered under the name "imagelistner". The script injected in onPageFinished calls
        // window.imagelistner.openImage, so the two names must match.
        webView.addJavascriptInterface(new NewsDetailInterface(new NewsDetailInterface.WebImageClickListener() {
            @Override
            public void onWebImgClick(String url) {
                showImgDetail(url);
            }
        }), "imagelistner");
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Any URL containing "tel:" is handed to the system as a VIEW intent and is not loaded
            // in the page.
            if (s != null && s.contains("tel:")) {
                Intent in = new Intent("android.intent.action.VIEW", Uri.parse(s));
                startActivity(in);
                return true;
            } else if (s != null && s.startsWith("http")) {
                jumpToWebActivity(s);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }

        // On API 21 and above this overload returns true for every URL. Links that are neither tel
        // nor http are therefore dropped instead of loaded.
        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url != null && url.contains("tel:")) {
                Intent in = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(in);
                return true;
            } else if (url != null && url.startsWith("http")) {
                jumpToWebActivity(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // After each page load, this script attaches a click handler to every img element. The
            // handler passes the image's src to the bridge, which leads to showImgDetail.
            webView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++)  " + "{"
                    + "    objs[i].onclick=function()  " + "    {  "
                    + "        window.imagelistner.openImage(this.src);  " + "    }  " + "}"
                    + "})()");
        }
    };

    private void jumpToWebActivity(String url) {
        // Links open in WebActivity with its toolbar shown and a fixed title.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("showToolbar", true);
        intent.putExtra("title", "网页浏览");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Scroll offset saved when a video goes full screen. onHideCustomView restores it after the
     * normal layout comes back.
     */
    int sx;
    int sy;

    void setChromeClient(WebView mWebView) {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The offset is saved before the video view covers the window, so the article's
                // position can be restored later.
                sx = mScrollView.getScrollX();
                sy = mScrollView.getScrollY();

                // If a custom view is already showing, a second show request hides it and the new
                // view is ignored.
                if (mCustomView != null) {
                    onHideCustomView();
                    return;
                }
                mCustomView = view;
                // The current system UI flags and the requested orientation are saved so
                // onHideCustomView can put them back.
                mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                mOriginalOrientation = getRequestedOrientation();
                mCustomViewCallback = callback;
                // The decor view is cast to FrameLayout, and the video is added to it at full size
                // above all activity content.
                FrameLayout dec = (FrameLayout) getWindow().getDecorView();
                dec.addView(mCustomView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mCustomView.setBackgroundColor(getResources().getColor(R.color.black));
                // Hides the status and navigation bars in immersive mode and lets the layout
                // extend under them.
                dec.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                FrameLayout dec = (FrameLayout) getWindow().getDecorView();
                dec.removeView(mCustomView);
                mCustomView = null;
                dec.setSystemUiVisibility(mOriginalSystemUiVisibility);
                setRequestedOrientation(mOriginalOrientation);
                // The WebView is told the custom view is gone only after the view has been removed
                // and the UI state restored.
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;

                // The scroll restore is posted so it runs after the layout that follows the
                // orientation and visibility changes.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(sx, sy);
                    }
                });

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The article becomes visible at 75% progress instead of 100%, so the text shows
                // up while images may still be loading.
                if (newProgress >= 75) {
                    mScrollView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    View mCustomView;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    int mOriginalOrientation;
    int mOriginalSystemUiVisibility;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used by replyDetail. Any other result is passed to UMShareAPI as
        // the result of a share.
        if (requestCode == 123) {
            //评论详情
            int index = data.getIntExtra("index", 0);
            CommentModel.RecordsBean recordsBean = data.getParcelableExtra("comment");
            commentAdapter.updateItem(index, recordsBean);
        } else {
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True while the photo viewer is showing. onBackPressed uses it to close the viewer before
     * leaving the screen.
     */
    boolean isLookPhoto = false;

    @Override
    public void onBackPressed() {
        // Back first closes the photo viewer. Only when the viewer is not showing does back leave
        // the activity.
        if (isLookPhoto) {
            hideImgDetail();
        } else {
            super.onBackPressed();
        }
    }

    private void showImgDetail(String url) {
        // The src reported by the page is looked up in photoUrls, which was parsed from the
        // article HTML with its entities decoded. If the two strings differ, indexOf gives -1 and
        // that index is passed on as is.
        int position = photoUrls.indexOf(url);
        // All view work is posted to the UI thread because the call can come through the
        // JavaScript bridge.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (photos == null)
                    photos = new SjPhotoList(context);
                // The whole URL list is handed to the viewer, along with the index it should open
                // at.
                photos.setPhotoUrl(photoUrls, position);
                photos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideImgDetail();
                    }
                });
                // A layout transition is installed on the root, so the viewer is added and removed
                // with an animation.
                LayoutTransition mLayoutTransition = AnimationUtil.getLayoutTranstion();
                flroot.setLayoutTransition(mLayoutTransition);
                // The viewer is added on every tap, and hideImgDetail removes it, so it is
                // attached at most once between those two calls.
                flroot.addView(photos, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                isLookPhoto = true;
                // The status bar is made transparent while the photo viewer is showing.
                // hideImgDetail switches it back to light mode.
                StatusUtil.transparencyBar(context);
            }
        });
    }

    private void hideImgDetail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (photos != null) {
                    flroot.removeView(photos);
                    StatusUtil.StatusBarLightModeMain(context);
                }
                // The flag is cleared even when the viewer was never created.
                isLookPhoto = false;
            }
        });
    }

    /**
     * 推荐品牌列表适配器
     */
    RecyclerView.Adapter reCommAdapter = new RecyclerView.Adapter<RecomViewHolder>() {
        @Override
        public RecomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_recommend, viewGroup, false);
            return new RecomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecomViewHolder viewHolder, int i) {
            // Reads recommendBrandList directly. The adapter is only notified after a successful,
            // non-empty load, so the list is filled before this runs.
            RecommendBrand.ListBean listBean = recommendBrandList.get(i);
            String photo = listBean.getBrandPhoto();
            String brand = listBean.getBrandName();
            int fee = listBean.getJoiningFee();
            String pos = listBean.getCityName();
            String brandId = listBean.getId();
            // The brand id is stored as the item's tag. RecomViewHolder's click listener reads the
            // tag to open that brand.
            viewHolder.itemView.setTag(brandId);
            Glide.with(viewHolder.itemView).load(photo).into(viewHolder.ivPhoto);
            viewHolder.tvBrand.setText(brand);
            viewHolder.tvJoinfee.setText(TanDetailActivity.formatFee(fee) + "起");
            viewHolder.tvPos.setText("总部" + pos);
        }

        @Override
        public int getItemCount() {
            return (recommendBrandList == null ? 0 : recommendBrandList.size());
        }
    };

    /**
     * Holds the views of one recommended brand. Its click listener reads the brand id from the
     * tag, so a recycled holder always opens the brand it currently shows.
     */
    class RecomViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvBrand;
        TextView tvJoinfee;
        TextView tvPos;

        public RecomViewHolder(View itemView) {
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

    /**
     * Spacing for the horizontal recommend row. Each item gets space on its left, right and
     * bottom, and the outer edges of the row get double space.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // For space s, the first item gets 2s on its left and the last item gets 2s on its
            // right. With a single item, only the first-item branch applies, so its right side
            // stays at s.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space * 2;
            } else if (parent.getChildAdapterPosition(view) == reCommAdapter.getItemCount() - 1) {
                outRect.right = space * 2;
            }
        }
    }

    /**
     * Resets the reply target set by the adapter callbacks. A null commentId makes the next send
     * post a new comment. The text fields are reset to empty strings, which showEditView treats as
     * no target.
     */
    private void clearReply() {
        position = -1;
        replyIndex = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    private void changeCommentCount(int count) {
        // Returns early when the count is unchanged, which also leaves the badge's visibility as
        // it was.
        if (commentCount == count) {
            return;
        }
        commentCount = count;
        if (count <= 0) {
            tvCommentCount.setVisibility(View.GONE);
        } else {
            tvCommentCount.setVisibility(View.VISIBLE);
            String s;
            // Counts above 99 show as "99+". For example, 120 displays "99+", 42 displays "42",
            // and 0 or a negative count hides the badge.
            if (commentCount > 99) {
                s = "99+";
            } else {
                s = "" + commentCount;
            }
            tvCommentCount.setText(s);
        }
    }

    /**
     * Last comment count shown in the badge. sendComment and removeComment adjust it by one from
     * this stored value.
     */
    int commentCount = 0;

    @Override
    public void loginSuccess() {
        super.loginSuccess();
        // Runs again the action whose number was passed to checkLogin: 0 collect, 1 sendComment, 2
        // replyComment, 3 likeComment.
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
        // A failed login drops the stored reply target, so a later send is posted as a new
        // comment.
        clearReply();
    }
}
